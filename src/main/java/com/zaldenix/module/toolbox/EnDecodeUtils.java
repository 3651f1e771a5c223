/*
 * Encoding and decoding helpers that apply Android's Uri encoding or java.net's form encoding a
 * given number of times, feeding each pass's output into the next. The shorter forms run a single
 * pass, and the java.net forms default to UTF-8.
 */
package com.zaldenix.module.toolbox;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL编码辅助类
 */
public class EnDecodeUtils {

	public static String uriEncode(String data) {
		return uriEncode(data, 1);
	}
	
	/**
	 * Each pass encodes the previous result, so a count of 2 turns a space into %20 and then into
	 * %2520. A count of zero or less returns an empty string.
	 */
	public static String uriEncode(String data, int count) {
		String ret = "";
		String encode = data;
		
		while (count-- > 0) {
			ret = Uri.encode(encode);
			encode = ret;
		}
		
		return ret;
	}
	
	public static String uriDecode(String data) {
		return uriDecode(data, 1);
	}
	
	public static String uriDecode(String data, int count) {
		String ret = "";
		String decode = data;
		
		while (count-- > 0) {
			ret = Uri.decode(decode);
			decode = ret;
		}
		
		return ret;
	}
	
	public static String encode(String data){
		return encode(data, "utf-8", 1);
	}
	
	public static String encode(String data, String enc){
		return encode(data, enc, 1);
	}
	
	public static String encode(String data, int count){
		return encode(data, "utf-8", count);
	}
	
	/**
	 * URLEncoder uses form encoding, so a space becomes + rather than %20. If the charset name is
	 * unknown, that pass keeps its input and the loop goes on; a count of zero or less returns an
	 * empty string.
	 */
	public static String encode(String data, String enc, int count){
		String ret = "";
		String encode = data;

		while (count-- > 0) {
			try {
				encode = URLEncoder.encode(encode, enc);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ret = encode;
		}

		return ret;
	}
	
	public static String decode(String data){
		return decode(data, "utf-8", 1);
	}
	
	public static String decode(String data, int count){
		return decode(data, "utf-8", count);
	}
	
	public static String decode(String data, String enc){
		return decode(data, enc, 1);
	}
	
	/**
	 * Each pass also turns + into a space. An unknown charset leaves the value unchanged, and a
	 * count of zero or less returns an empty string.
	 */
	public static String decode(String data, String enc, int count){
		String ret = "";
		String decode = data;

		while (count-- > 0) {
			try {
				decode = URLDecoder.decode(decode, enc);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ret = decode;
		}

		return ret;
	}
}
