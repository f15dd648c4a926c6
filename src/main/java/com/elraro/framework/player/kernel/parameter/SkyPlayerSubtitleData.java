/*
 * Carries a subtitle's id, name and file path as Java-serialized bytes. toBytes writes the object,
 * and the byte-array constructor restores it, allowing only this class in the stream.
 */
package com.elraro.framework.player.kernel.parameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/**
 * 字幕信息
 */
public class SkyPlayerSubtitleData implements Serializable{
	public static final long serialVersionUID = 6540214589826037436L;
	
	/**
	 * These defaults of 0 and empty strings remain whenever the byte-array constructor fails.
	 */
	public int id = 0;
    public String name = "";
    public String path = "";
    
    /**
     * Returns null on a serialization failure instead of throwing.
     */
    public byte[] toBytes(){
		try {
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			ObjectOutputStream stream = new ObjectOutputStream(byteOutput);
			stream.writeObject(this);
			return byteOutput.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
    public SkyPlayerSubtitleData(){
    }
    
    public SkyPlayerSubtitleData(byte[] b){
    	try {
			ByteArrayInputStream byteInput = new ByteArrayInputStream(b);
			ObjectInputStream stream;
			stream = new ObjectInputStream(byteInput) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Stops deserialization with InvalidClassException when the stream names a
					// different class.
					if (!SkyPlayerSubtitleData.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			SkyPlayerSubtitleData subtitle = (SkyPlayerSubtitleData) stream.readObject();
			this.id   = subtitle.id;
			this.name = subtitle.name;
			this.path = subtitle.path;
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}
}
