/*
 * Thin wrappers around one shared Gson instance and JsonParser that turn JSON text into beans,
 * bean lists or tree objects, and turn those back into JSON.
 */
package com.zaldenix.module.toolbox;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson辅助对象
 */
public class GsonUtils {
	
	/**
	 * One default instance with no custom adapters serves every call.
	 */
	private static Gson gson = new Gson();
	
	/**
	 * 从JSON串转换为JavaBean
	 */
	public static <T> T toObject(String data, Class<T> bean){
		return gson.fromJson(data, bean);
	}
	
	/**
	 * 从JSON串转换为JavaBean的List
	 */
	public static <T> List<T> toObjectList(String data, Class<T> bean){
		// The text must hold a JSON array at its top level, or getAsJsonArray throws. Each element
		// is bound to the bean class on its own, which avoids needing a generic list type.
		JsonArray array = JsonParser.parseString(data).getAsJsonArray();
		List<T> list = new ArrayList<>();
		for(JsonElement element :array){
			list.add(gson.fromJson(element, bean));
		}	
		return list;
	}
	
	public static JsonObject toJsonObject(String data){
		return JsonParser.parseString(data).getAsJsonObject();
	}
	
	public static JsonArray toJsonArray(String data){
		return JsonParser.parseString(data).getAsJsonArray();
	}
	
	public static <T> JsonObject toJsonObject(T data){
		// Serialises and then reparses, so the bean must serialise to a JSON object; a null bean
		// becomes JSON null, and the cast throws.
		return JsonParser.parseString(gson.toJson(data)).getAsJsonObject();
	}
	
	public static <T> JsonArray toJsonArray(List<T> data){
		return JsonParser.parseString(gson.toJson(data)).getAsJsonArray();
	}	
	
	public static <T> T toObject(String data, Type type){
		return gson.fromJson(data, type);
	}
	
	public static <T> T toObject(byte[] data, Class<T> bean){
		// The bytes are decoded with the platform default charset, which on Android is UTF-8.
		return gson.fromJson(new String(data), bean);
	}

	public static <T> String toJson(T data) {
		return gson.toJson(data);
	}

	public static <T> String toJson(T lstObj, Class<T> cls) {
		return gson.toJson(lstObj, cls);
	}

}
