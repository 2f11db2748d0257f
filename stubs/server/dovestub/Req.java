// Stand-in backend: one request as the app sends it (page.pd entries, showCount, currentPage) plus the address this server is reached at.
package dovestub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Req {
    public final String module;
    public final String method;
    public final Map<String, Object> pd;
    public final int showCount;
    public final int currentPage;
    /** e.g. http://127.0.0.1:34567, from the Host header */
    public final String base;

    public Req(String module, String method, Map<String, Object> pd, int showCount, int currentPage, String base) {
        this.module = module;
        this.method = method;
        this.pd = pd;
        this.showCount = showCount;
        this.currentPage = currentPage;
        this.base = base;
    }

    public boolean has(String k) {
        Object v = pd.get(k);
        return v != null && !(v instanceof String && ((String) v).trim().isEmpty());
    }

    /** text of a value; numbers that Gson read as 12.0 come back as "12" */
    public static String text(Object v) {
        if (v == null) return null;
        if (v instanceof Double) {
            double d = (Double) v;
            if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
        }
        return String.valueOf(v);
    }

    public static long num(Object v, long def) {
        String s = text(v);
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail("400", "参数格式错误：" + s);
        }
    }

    public static double dbl(Object v, double def) {
        String s = text(v);
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail("400", "参数格式错误：" + s);
        }
    }

    public String str(String k) {
        String s = text(pd.get(k));
        return s == null ? null : s.trim();
    }

    public long lng(String k, long def) {
        return num(pd.get(k), def);
    }

    public int i(String k, int def) {
        return (int) num(pd.get(k), def);
    }

    public double d(String k, double def) {
        return dbl(pd.get(k), def);
    }

    /** a value the operation cannot do without */
    public String need(String k, String desc) {
        String s = str(k);
        if (s == null || s.isEmpty()) throw new Fail("400", desc);
        return s;
    }

    public long needId(String k, String desc) {
        long v = lng(k, 0);
        if (v <= 0) throw new Fail("400", desc);
        return v;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> bean(String k) {
        Object v = pd.get(k);
        if (!(v instanceof Map)) throw new Fail("400", "缺少参数" + k);
        return (Map<String, Object>) v;
    }

    /** a list of strings; the app sends JSON arrays, older screens send "a,b,c" */
    public List<String> strList(String k) {
        Object v = pd.get(k);
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) if (o != null && !text(o).trim().isEmpty()) out.add(text(o).trim());
        } else if (v != null) {
            for (String s : text(v).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> beanList(String k) {
        Object v = pd.get(k);
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) for (Object o : (List<?>) v) if (o instanceof Map) out.add((Map<String, Object>) o);
        return out;
    }

    /** one page of a list: currentPage starts at 1 (the screens send 1 first); showCount <= 0 means all */
    public <T> List<T> page(List<T> all) {
        if (showCount <= 0) return all;
        int p = Math.max(currentPage, 1);
        int from = (p - 1) * showCount;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + showCount));
    }

    /** the object key behind an address this server handed out (screens send beans back as they got them) */
    public String key(String value) {
        String prefix = base + "/dove/";
        return value != null && value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }

    /** full address of an object key or a server path ("/h5/..."); full URLs pass through */
    public String url(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http://") || key.startsWith("https://")) return key;
        if (key.startsWith("/")) return base + key;
        return base + "/dove/" + key;
    }
}
