/*
 * Carries an audio track's id and name as Java-serialized bytes. toBytes writes the object, and
 * the byte-array constructor reads it back, accepting only this class.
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

public class SkyPlayerAudioData implements Serializable{
	public static final long serialVersionUID = 7490361761206572813L;
	
	public int          id;
	public String       name;

	/**
	 * Returns null instead of throwing when serialization fails, so callers must check the result.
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
	
    public SkyPlayerAudioData(){
    }
    
    public SkyPlayerAudioData(byte[] b){
    	try {
			ByteArrayInputStream byteInput = new ByteArrayInputStream(b);
			ObjectInputStream stream;
			stream = new ObjectInputStream(byteInput) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Rejects a stream whose object is not this class before that object is built.
					if (!SkyPlayerAudioData.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			SkyPlayerAudioData audio = (SkyPlayerAudioData) stream.readObject();
			this.id   = audio.id;
			this.name = audio.name;
		} catch (Exception e) {
			e.printStackTrace();
		}  
    }
}
