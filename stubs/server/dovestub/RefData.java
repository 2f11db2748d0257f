// Stand-in backend: the reference data it ships as plain files under dovestub/ on the class path (cities, dove classes, express companies, bank BINs, base parameters, H5 pages).
package dovestub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RefData {

    /** 行政区划：省 levelType 1（parentId 100000）、市 2、区县 3 */
    public static class Area {
        public long id;
        public String name;
        public long parentId;
        public int levelType;
    }

    /** 信鸽分类：level 1..3 */
    public static class DoveClass {
        public long id;
        public String name;
        public String icon;
        public int level;
        public long parentId;
        public final List<DoveClass> items = new ArrayList<>();
    }

    public final Map<Long, Area> areas = new LinkedHashMap<>();
    public final Map<Long, DoveClass> classes = new LinkedHashMap<>();
    public final List<DoveClass> topClasses = new ArrayList<>();
    public final List<Map<String, Object>> logistics;
    public final List<Map<String, Object>> banks;
    public final Map<String, Object> base;

    @SuppressWarnings("unchecked")
    public RefData() {
        Map<String, Object> cities = json("cities.json");
        for (Map<String, Object> p : (List<Map<String, Object>>) cities.get("provinces")) {
            Area pa = area(p, 100000, 1);
            for (Map<String, Object> c : (List<Map<String, Object>>) p.get("cities")) {
                Area ca = area(c, pa.id, 2);
                for (Map<String, Object> d : (List<Map<String, Object>>) c.get("districts")) area(d, ca.id, 3);
            }
        }
        Map<String, Object> cls = json("categories.json");
        for (Map<String, Object> c : (List<Map<String, Object>>) cls.get("classes")) topClasses.add(doveClass(c, 0, 1));
        logistics = (List<Map<String, Object>>) json("logistics.json").get("companies");
        banks = (List<Map<String, Object>>) json("banks.json").get("bins");
        base = json("base-params.json");
    }

    private Area area(Map<String, Object> m, long parentId, int level) {
        Area a = new Area();
        a.id = Req.num(m.get("id"), 0);
        a.name = (String) m.get("name");
        a.parentId = parentId;
        a.levelType = level;
        areas.put(a.id, a);
        return a;
    }

    @SuppressWarnings("unchecked")
    private DoveClass doveClass(Map<String, Object> m, long parentId, int level) {
        DoveClass c = new DoveClass();
        c.id = Req.num(m.get("id"), 0);
        c.name = (String) m.get("name");
        c.icon = m.get("icon") == null ? "" : (String) m.get("icon");
        c.level = level;
        c.parentId = parentId;
        classes.put(c.id, c);
        Object items = m.get("items");
        if (items instanceof List) for (Map<String, Object> i : (List<Map<String, Object>>) items) c.items.add(doveClass(i, c.id, level + 1));
        return c;
    }

    public String areaName(long id) {
        Area a = areas.get(id);
        return a == null ? "" : a.name;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) base.get(key);
    }

    /** 按卡号前六位识别银行；识别不了的卡只记为银行卡 */
    public Map<String, Object> bankOf(String bankNo) {
        for (Map<String, Object> b : banks) if (bankNo.startsWith((String) b.get("bin"))) return b;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bankName", "银行卡");
        m.put("bankType", "借记卡");
        return m;
    }

    public static Map<String, Object> json(String file) {
        byte[] b = resource(file);
        if (b == null) throw new IllegalStateException("dovestub/" + file + " is not on the class path");
        return new Gson().fromJson(new String(b, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() { }.getType());
    }

    /** bytes of dovestub/<path> from the class path, or null */
    public static byte[] resource(String path) {
        if (path.contains("..")) return null;
        try (InputStream in = RefData.class.getClassLoader().getResourceAsStream("dovestub/" + path)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
