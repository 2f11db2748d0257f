// Stand-in backend: UserAddress (shipping addresses: list, insert, edit, delete).
package dovestub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressModule extends Module {

    public AddressModule(Store s) {
        super(s);
    }

    @Override
    public void register(Map<String, Op> ops) {
        ops.put("UserAddress.list", this::list);
        ops.put("UserAddress.insert", this::insert);
        ops.put("UserAddress.edit", this::edit);
        ops.put("UserAddress.delete", this::delete);
    }

    private Map<String, Object> bean(Store.Address a) {
        return m("id", a.id, "userInfoId", a.userId, "name", a.name, "mobile", a.mobile, "address", a.address,
                "provinceId", a.provinceId, "cityId", a.cityId, "districtId", a.districtId,
                "provinceName", s.ref.areaName(a.provinceId), "cityName", s.ref.areaName(a.cityId),
                "districtName", s.ref.areaName(a.districtId), "isDefault", a.isDefault);
    }

    private Map<String, Object> list(Req r) {
        Store.User u = me(r, "userInfoId");
        int isDefault = r.i("isDefault", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Address a : s.addresses)
            if (a.userId == u.id && !a.deleted && (isDefault == 0 || a.isDefault == isDefault)) out.add(bean(a));
        return ok("userAddressExpBeanList", out);
    }

    /** 收件人、手机号、省市区和详细地址都要有，且区县属于所选的市、市属于所选的省 */
    private void fill(Store.Address a, Map<String, Object> b) {
        a.name = Req.text(b.get("name"));
        a.mobile = Req.text(b.get("mobile"));
        a.address = Req.text(b.get("address"));
        a.provinceId = Req.num(b.get("provinceId"), 0);
        a.cityId = Req.num(b.get("cityId"), 0);
        a.districtId = Req.num(b.get("districtId"), 0);
        if (a.name == null || a.name.trim().isEmpty()) throw new Fail("400", "请输入收货人");
        if (a.mobile == null || !a.mobile.trim().matches("1\\d{10}")) throw new Fail("400", "请输入正确的手机号");
        if (a.address == null || a.address.trim().isEmpty()) throw new Fail("400", "请输入详细地址");
        RefData.Area d = s.ref.areas.get(a.districtId), c = s.ref.areas.get(a.cityId);
        if (d == null || c == null || d.parentId != a.cityId || c.parentId != a.provinceId) throw new Fail("400", "请选择所在地区");
    }

    private Map<String, Object> insert(Req r) {
        Map<String, Object> b = r.bean("userAddressBean");
        Store.User u = s.liveUser(Req.num(b.get("userInfoId"), 0));
        Store.Address a = new Store.Address();
        fill(a, b);
        a.id = s.nextId();
        a.userId = u.id;
        boolean first = defaultAddress(u.id) == null;
        a.isDefault = first || Req.num(b.get("isDefault"), 0) == 1 ? 1 : 0;
        if (a.isDefault == 1) for (Store.Address x : s.addresses) if (x.userId == u.id) x.isDefault = 0;
        s.addresses.add(a);
        return ok("userAddressId", a.id);
    }

    private Store.Address find(long id) {
        for (Store.Address a : s.addresses) if (a.id == id && !a.deleted) return a;
        throw new Fail("404", "地址不存在");
    }

    private Map<String, Object> edit(Req r) {
        Map<String, Object> b = r.bean("userAddressBean");
        Store.Address a = find(Req.num(b.get("id"), 0));
        if (a.userId != Req.num(b.get("userInfoId"), 0)) throw new Fail("403", "不能修改别人的地址");
        Store.Address check = new Store.Address();
        fill(check, b);
        fill(a, b);
        if (Req.num(b.get("isDefault"), 0) == 1) {
            for (Store.Address x : s.addresses) if (x.userId == a.userId) x.isDefault = 0;
            a.isDefault = 1;
        }
        return ok();
    }

    private Map<String, Object> delete(Req r) {
        Store.Address a = find(r.needId("userAddressId", "缺少地址"));
        a.deleted = true;
        if (a.isDefault == 1) {
            a.isDefault = 0;
            Store.Address next = defaultAddress(a.userId);
            if (next != null) next.isDefault = 1;
        }
        return ok();
    }
}
