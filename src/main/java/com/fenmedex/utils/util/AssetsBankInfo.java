/*
 * Looks up a bank name by reading the bundled asset file line by line and returning the name from
 * the first line whose prefix column the card number starts with. Each call reopens and rereads
 * the whole file, and both a read error and no match give an empty string.
 */
package com.fenmedex.utils.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 根据银行卡号前几位（BIN）查银行名称，数据来自 assets/bank_bin.txt，每行 "卡号前缀,银行名称"。
 */
public class AssetsBankInfo {

    private static final String BANK_BIN_FILE = "bank_bin.txt";

    /**
     * @param cardPrefix 卡号前 6 位
     * @return 银行名称，查不到时返回 ""
     */
    public static String getNameOfBank(Context context, long cardPrefix) {
        String prefix = String.valueOf(cardPrefix);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(BANK_BIN_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int comma = line.indexOf(',');
                // The first matching line wins, so file order matters. comma > 0 skips lines with
                // no comma or an empty prefix. The test is "card starts with stored prefix", so a
                // stored "62" would match 622848.
                if (comma > 0 && prefix.startsWith(line.substring(0, comma).trim())) {
                    return line.substring(comma + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
