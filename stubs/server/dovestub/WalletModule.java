// Stand-in backend: wallet money that leaves or moves (withdrawals to bank cards, transfers), bank cards and bills.
package dovestub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class WalletModule extends Module {

    public WalletModule(Store s) {
        super(s);
    }

    @Override
    public void register(Map<String, Op> ops) {
        ops.put("UserBankCard.list", this::cards);
        ops.put("UserBankCard.insert", this::addCard);
        ops.put("UserBankCard.deleteBankCard", this::deleteCard);
        ops.put("UserBill.list", this::bills);
        ops.put("UserInfo.walletWithdraw", this::withdraw);
        ops.put("UserInfo.walletWithdrawList", this::withdrawals);
        ops.put("PayResult.userTransfer", this::transfer);
    }

    private void checkPayPassword(Store.User u, String pwd) {
        if (u.payPassword == null) throw new Fail("405", "你还没有设置支付密码");
        if (!u.payPassword.equals(pwd)) throw new Fail("401", "支付密码错误");
    }

    private Map<String, Object> cards(Req r) {
        Store.User u = me(r, "userInfoId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.BankCard c : s.cards)
            if (c.userId == u.id && !c.deleted)
                out.add(m("id", c.id, "userInfoId", u.id, "bankNo", c.bankNo, "bankName", c.bankName, "bankType", c.bankType,
                        "createTime", Store.fmt(c.createTime)));
        return ok("userBankCardExpBeanList", out);
    }

    /**
     * 绑卡：实名认证通过后，凭发到本人手机的支付密码验证码（类型 3）；银行按卡号前六位识别。
     * 首次绑卡后 AddCardActivity3 接着用同一条验证码设置支付密码，所以这里只核对不用掉。
     */
    private Map<String, Object> addCard(Req r) {
        Store.User u = me(r, "userInfoId");
        if (u.authentication != 2) throw new Fail("403", "请先完成实名认证");
        String no = r.need("bankNo", "请输入银行卡号").replace(" ", "");
        if (!no.matches("\\d{12,19}")) throw new Fail("400", "请输入正确的银行卡号");
        for (Store.BankCard c : s.cards) if (c.userId == u.id && !c.deleted && c.bankNo.equals(no)) throw new Fail("409", "该银行卡已添加");
        if (u.phone == null) throw new Fail("400", "请先绑定手机号");
        s.verifyCode(u.phone, "3", r.str("code"));
        Map<String, Object> bank = s.ref.bankOf(no);
        Store.BankCard c = new Store.BankCard();
        c.id = s.nextId();
        c.userId = u.id;
        c.bankNo = no;
        c.bankName = (String) bank.get("bankName");
        c.bankType = (String) bank.get("bankType");
        c.createTime = s.now();
        s.cards.add(c);
        return ok("bankCardId", c.id, "bankName", c.bankName);
    }

    private Map<String, Object> deleteCard(Req r) {
        long id = r.needId("bankCardId", "缺少银行卡");
        for (Store.BankCard c : s.cards)
            if (c.id == id && !c.deleted) {
                c.deleted = true;
                return ok();
            }
        throw new Fail("404", "银行卡不存在");
    }

    private Map<String, Object> bills(Req r) {
        Store.User u = me(r, "userInfoId");
        List<Store.Bill> list = new ArrayList<>();
        for (Store.Bill b : s.bills) if (b.userId == u.id) list.add(b);
        list.sort(Comparator.comparingLong((Store.Bill b) -> b.createTime).reversed().thenComparing(Comparator.comparingLong((Store.Bill b) -> b.id).reversed()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Bill b : r.page(list))
            out.add(m("id", b.id, "title", b.title, "amount", b.amount, "createTime", Store.fmt(b.createTime),
                    "homeImage", r.url(b.homeImage), "orderStatus", b.orderStatus, "payType", b.payType));
        return ok("userBillExpBeanList", out);
    }

    /** 提现到本人的银行卡：核对支付密码和余额 */
    private Map<String, Object> withdraw(Req r) {
        Store.User u = me(r, "userInfoId");
        double price = Store.money(r.d("price", 0));
        if (price <= 0) throw new Fail("400", "请输入提现金额");
        Store.BankCard card = null;
        for (Store.BankCard c : s.cards) if (c.id == r.lng("bankCardId", 0) && c.userId == u.id && !c.deleted) card = c;
        if (card == null) throw new Fail("400", "请选择银行卡");
        checkPayPassword(u, r.str("payPassword"));
        if (u.wallet < price) throw new Fail("402", "余额不足");
        u.wallet = Store.money(u.wallet - price);
        Store.Withdrawal w = new Store.Withdrawal();
        w.id = s.nextId();
        w.userId = u.id;
        w.bankName = card.bankName;
        w.bankNo = card.bankNo;
        w.price = price;
        w.createTime = s.now();
        s.withdrawals.add(w);
        s.bill(u.id, "提现到" + card.bankName + "(尾号" + card.bankNo.substring(card.bankNo.length() - 4) + ")", -price, null, 2, 1);
        return ok("wallet", u.wallet);
    }

    private Map<String, Object> withdrawals(Req r) {
        Store.User u = me(r, "userInfoId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = s.withdrawals.size() - 1; i >= 0; i--) {
            Store.Withdrawal w = s.withdrawals.get(i);
            if (w.userId == u.id)
                out.add(m("id", w.id, "bankName", w.bankName, "bankNo", w.bankNo, "price", w.price, "createTime", Store.fmt(w.createTime)));
        }
        return ok("walletWithdrawExpBeanList", r.page(out));
    }

    /** 转账（收款码）：付款人核对支付密码和余额 */
    private Map<String, Object> transfer(Req r) {
        Store.User from = me(r, "disbursementUserInfoId");
        Store.User to = s.liveUser(r.needId("receiveUserInfoId", "缺少收款人"));
        if (from.id == to.id) throw new Fail("400", "不能转账给自己");
        double amount = Store.money(r.d("amount", 0));
        if (amount <= 0) throw new Fail("400", "请输入金额");
        checkPayPassword(from, r.str("payPassword"));
        if (from.wallet < amount) throw new Fail("402", "余额不足");
        from.wallet = Store.money(from.wallet - amount);
        s.bill(from.id, "转账给" + nz(to.nickName), -amount, to.faceImage, 2, 1);
        credit(to.id, amount, "收到" + nz(from.nickName) + "的转账", from.faceImage, 2);
        return ok("wallet", from.wallet);
    }
}
