/*
 * Wraps one shared Jackson ObjectMapper that writes objects as JSON, reads JSON back into a given
 * class, and converts maps to beans and back. getParam builds the form body that carries such
 * JSON, together with the module and method names.
 */
package com.fenmedex.network.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * JSON 与请求参数的转换（Jackson）。
 */
public class JsonUtil {

    /**
     * Unknown JSON keys are skipped rather than failing. A bean with no readable properties is
     * written as {} instead of throwing.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    public static String toJson(Object object) throws JsonProcessingException {
        return mapper.writeValueAsString(object);
    }

    /**
     * 拼成表单格式：module=..&method=..&param=<URL 编码后的 json>
     */
    public static String getParam(String module, String method, String json) throws UnsupportedEncodingException {
        // Each part is URL-encoded as UTF-8, so a json of {"a":1} is sent as %7B%22a%22%3A1%7D. A
        // null module or method becomes empty, but a null json makes URLEncoder throw.
        return "module=" + URLEncoder.encode(module == null ? "" : module, "UTF-8")
                + "&method=" + URLEncoder.encode(method == null ? "" : method, "UTF-8")
                + "&param=" + URLEncoder.encode(json, "UTF-8");
    }

    /**
     * 空字符串返回 null，调用方按“无数据”处理；服务端多出的字段忽略。
     */
    public static <T> T toObject(String json, Class<T> clazz) throws IOException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return mapper.readValue(json, clazz);
    }

    /**
     * 把 Map 或实体转成键值对（实体按其属性名）。
     */
    public static <T> T convert(Object object, Class<T> clazz) {
        // convertValue passes the value through Jackson's tree, so a bean becomes a Map of its
        // property names and a Map becomes a bean. Keys the target lacks are ignored, because of
        // the mapper setting above.
        return mapper.convertValue(object, clazz);
    }
}
