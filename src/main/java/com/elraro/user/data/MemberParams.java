package com.elraro.user.data;

import app.user.util.ByteUtil;

import app.cheese.base.CheeseLog;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class MemberParams implements Serializable {

	public static final long serialVersionUID = -2267638507174371370L;
	public Map<String, Object> params = null;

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

	public MemberParams(byte []bytes) {
		try {
			// read data using ByteArrayInputStream object.
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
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
