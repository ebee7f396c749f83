/*
 * Converts JSON text into Java collections. jsonToList relies on Gson with an unparameterized list
 * type. jsonToMap walks an org.json tree recursively: arrays become maps keyed by index strings,
 * and leaf values become strings. mapKeys produces placeholder column names sized to a map.
 */
package com.example.takecarepetapp.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些JSON与字符串形式的转换
 */
public class JSONHelper {
    private Gson gson;
    public JSONHelper(){
        gson = new Gson();
    }

    //按map键的数量生成列名列表：column1, column2, ...
    public static List<Object> mapKeys(Map<?,?> map){
        // For a map with 3 keys this yields ["column1","column2","column3"], and an empty map
        // yields an empty list.
        List<Object> array = new ArrayList<Object>();
        int i = 0;
        while(i<map.keySet().size()){
            i++;
            array.add("column"+i);
        }
        System.out.println(array.size());
        return array;
    }

    /**
     * 将JSON串转化为集合
     * */
    public static <T> List<T> jsonToList(String json){
        // Because the type token is List<?>, Gson picks its default element types: numbers become
        // Double and objects become LinkedTreeMap. Elements are not converted to T, so a wrong T
        // fails only when an element is used.
        return new Gson().fromJson(json,new TypeToken<List<?>>(){}.getType());
    }

    /**
     * 将json串转化为map，包括子集合及子map
     * */
    public static Map<String, Object> jsonToMap(String json){
        //去掉两侧的空格
        json = json.trim();
        //创建Map
        Map<String,Object> map = new HashMap<String,Object>();
        //创建Json处理对象
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            //若json是集合形式
            if (json.startsWith("[")) {
                // An array becomes a map keyed by position, for example [1,[2]] gives
                // {"0":"1","1":{"0":"2"}}.
                jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    //以下标为键填入map
                    Object key = jsonArray.get(i);
                    // A nested container is turned back into text and parsed again by this same
                    // method.
                    if (key instanceof JSONArray || key instanceof JSONObject) {
                        //此处存在递归，若有子集合则填入子集合
                        map.put("" + i, jsonToMap(key.toString().trim()));
                    } else {
                        //填入单个值
                        map.put("" + i, jsonArray.getString(i));
                    }
                }
            }else if(json.startsWith("{")){
                jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                String entity;
                while(keys.hasNext()){
                    //获取JsonObject的键对象
                    entity=keys.next();
                    //获取对应的值并判定其类型
                    Object value = jsonObject.get(entity);
                    // Leaves are stored as trimmed strings, for example {"a":1,"b":{"c":true}}
                    // gives {"a":"1","b":{"c":"true"}}. The result is a HashMap, so the key order
                    // of the JSON is not kept.
                    if (value instanceof JSONArray || value instanceof JSONObject) {
                        //此处存在递归，若有子集合则填入子map
                        map.put(entity, jsonToMap(value.toString().trim()));
                    } else {
                        //填入单个值
                        map.put(entity, value.toString().trim());
                    }
                }
            }else{
                // Input that starts with neither bracket is only logged, and the method returns an
                // empty map.
                Log.e("异常","json2Map: " + "字符串格式错误");
            }
        } catch (JSONException e) {
            Log.e("异常", "json2Map: ", e);
            // A parse error returns null rather than an empty map, so callers have to handle both
            // results.
            map=null;
        }
        return map;
    }
}
