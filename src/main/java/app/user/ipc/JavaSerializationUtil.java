/*
 * Rebuilds an object from Java-serialized bytes through an ObjectInputStream.
 */
package app.user.ipc;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public class JavaSerializationUtil {
	
	/**
	 * The cast is unchecked, so clazz is never compared with the object read; any exception,
	 * including one from null bytes, is printed and gives null.
	 */
	public static <T> T fromBytes(byte[] bytes, Class<T> clazz){
		ByteArrayInputStream stream = null;  
		ObjectInputStream ois = null;
		try {  
			stream = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(stream);  
			Object obj = ois.readObject();
			stream.close();
			ois.close();
			return (T)obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
}
