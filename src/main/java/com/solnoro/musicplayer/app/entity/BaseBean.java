package com.solnoro.musicplayer.app.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.Result;

/**
 * Parses the server's replies. A reply is an object {"type":1,"msg":"...","list":[...], ...};
 * type 1 is success. Each list element fills a new instance of the given class: every field
 * (of the class and its superclasses) named like a key of the element gets that key's value.
 * Text that is not such JSON makes an AppException.
 */
public class BaseBean {

    /** type, msg and the list of cls items. */
    public static <T> Result<T> parseList(String json, Class<T> cls) throws AppException {
        try {
            JSONObject obj = new JSONObject(json);
            Result<T> result = parseHead(obj);
            JSONArray array = obj.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.list.add(toBean(array.getJSONObject(i), cls));
                }
            }
            return result;
        } catch (JSONException e) {
            throw AppException.e(e);
        }
    }

    /**
     * Like parseList, and also keeps the text of the list for getListString(). The list may hold
     * plain strings (hot searches); only its objects become cls items.
     */
    public static <T> Result<T> parseList1(String json, Class<T> cls) throws AppException {
        try {
            JSONObject obj = new JSONObject(json);
            Result<T> result = parseHead(obj);
            JSONArray array = obj.optJSONArray("list");
            if (array != null) {
                result.setListString(unescapeSlashes(array.toString()));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        result.list.add(toBean(item, cls));
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            throw AppException.e(e);
        }
    }

    /** type, msg and totalZan, the like count after the zan. */
    public static <T> Result<T> parseZan(String json, Class<T> cls) throws AppException {
        try {
            JSONObject obj = new JSONObject(json);
            Result<T> result = parseHead(obj);
            result.setTotalZan(obj.optString("totalZan"));
            return result;
        } catch (JSONException e) {
            throw AppException.e(e);
        }
    }

    /**
     * type, msg and the flat fields of the replies without a list: totalCount (unread messages)
     * and the user settings.
     */
    public static Result<BaseBean> parseBaseBean(String json) throws AppException {
        try {
            JSONObject obj = new JSONObject(json);
            Result<BaseBean> result = parseHead(obj);
            result.setTotalCount(obj.optString("totalCount"));
            result.setNetworkSet(obj.optString("NetworkSet"));
            result.setWifiSet(obj.optString("WifiSet"));
            result.setTelphone(obj.optString("Telphone"));
            result.setRealName(obj.optString("RealName"));
            result.setZipcode(obj.optString("Zipcode"));
            result.setAddress(obj.optString("Address"));
            return result;
        } catch (JSONException e) {
            throw AppException.e(e);
        }
    }

    /** type, msg and the MV detail object T. */
    public static Result<MvBean> parseDetai(String json) throws AppException {
        try {
            JSONObject obj = new JSONObject(json);
            Result<MvBean> result = parseHead(obj);
            JSONObject item = obj.optJSONObject("T");
            if (item != null) {
                result.setT(toBean(item, MvBean.class));
            }
            return result;
        } catch (JSONException e) {
            throw AppException.e(e);
        }
    }

    /** org.json writes each '/' as \/; this gives the list text its plain slashes back. */
    private static String unescapeSlashes(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                if (next != '/') {
                    sb.append(c);
                }
                sb.append(next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static <T> Result<T> parseHead(JSONObject obj) throws JSONException {
        Result<T> result = new Result<T>();
        result.setType(obj.getInt("type"));
        result.setMsg(obj.optString("msg"));
        return result;
    }

    private static <T> T toBean(JSONObject obj, Class<T> cls) throws JSONException, AppException {
        try {
            T bean = cls.getDeclaredConstructor().newInstance();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    String key = field.getName();
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
                            || !obj.has(key) || obj.isNull(key)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(bean, obj.getString(key));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(bean, obj.getInt(key));
                    } else if (type == long.class || type == Long.class) {
                        field.set(bean, obj.getLong(key));
                    } else if (type == double.class || type == Double.class) {
                        field.set(bean, obj.getDouble(key));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(bean, obj.getBoolean(key));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw AppException.e(e);
        }
    }
}
