/*
 * Holds a string-keyed map of loosely typed values, filled with add and read back with get, either
 * raw or cast to a type the caller picks. It turns itself into bytes through ByteUtil. Its byte
 * constructor restores the map through Java serialization limited to a fixed list of classes, and
 * falls back to an empty map on any failure.
 */
package com.elraro.user.data;

import app.user.util.ByteUtil;

import app.cheese.base.CheeseLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MemberParams implements Serializable {

	/**
	 * Java serialization compares this with the value in stored bytes, so changing it makes the
	 * byte constructor fail on data written before and leave an empty map.
	 */
	public static final long serialVersionUID = -2267638507174371370L;
	public Map<String, Object> params = null;

	/** The classes stored bytes may hold: this class, its map and plain values. */
	private static final List<String> ALLOWED_CLASSES = Arrays.asList(MemberParams.class.getName(),
			HashMap.class.getName(), ArrayList.class.getName(), String.class.getName(),
			Number.class.getName(), Integer.class.getName(), Long.class.getName(), Short.class.getName(),
			Byte.class.getName(), Float.class.getName(), Double.class.getName(),
			Boolean.class.getName(), Character.class.getName());

	public MemberParams () {
		params = new HashMap<String, Object>();
	}
	
	public void add(String key, Object value) {
		params.put(key, value);
	}
	
	public Object get(String key) {
		if(params == null) {
			return null;
		}
		
		return params.get(key);
	}
	
	/**
	 * The cast is unchecked because of erasure, so a value of another type comes back as is and
	 * fails with ClassCastException only where the caller uses it as T; a missing key or a null
	 * map gives null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key, Class<T> clazz) {
		
		T object = null;
		
		if(params != null) {
			Object data = params.get(key);
			
			if(data != null) {
				object = (T) data;
			}
		}
		return object;
	}
	
	public byte[] getBytes(){
		return ByteUtil.toBytes(this);
	}

	/**
	 * Null bytes, a stream that is not a MemberParams, or any value class outside the allowed list
	 * all end in the catch, so the object is always built, with an empty map in those cases.
	 */
	public MemberParams(byte []bytes) {
		try {
			// read data using ByteArrayInputStream object.
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Any other class is refused, so the catch below leaves the map empty.
					if (!ALLOWED_CLASSES.contains(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "class not allowed");
					}
					return super.resolveClass(desc);
				}
			};
			MemberParams data = (MemberParams)ois.readObject();
			this.params = data.params;
		} catch (Exception e) {
			CheeseLog.e("TCUser", "MemberParams, Exception = " + e.getMessage());
			e.printStackTrace();
			this.params = new HashMap<String, Object>();
		}
	}

	@Override
	public String toString() {
		return "MemberParams [params=" + params + "]";
	}
	

}
