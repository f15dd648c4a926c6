/*
 * A list result built around one parent item and three child arrays (childs, wordsChilds,
 * shortvideoChilds), plus a final flag, head position and text, and extra data. getBytes writes
 * the whole object with Java serialization. The byte-array constructor reads such bytes back but
 * copies only parent and childs, so the other fields of the rebuilt object keep their declared
 * defaults.
 */
package com.obvevo.movie.data;

import com.obvevo.movie.dataloader.base.NResultData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ListDataCollection extends NResultData<ItemData> {
    public ItemData parent = null;
    public ItemData[] childs = null;
    public ItemData[] wordsChilds = null;
    public ItemData[] shortvideoChilds = null;
    /**
     * Must stay unchanged for bytes written by getBytes to stay readable by the byte-array
     * constructor.
     */
    public static final long serialVersionUID = -1385792217751L;
    /**
     * Defaults to false; the byte-array constructor does not restore it.
     */
    public boolean isFinal = false;
    public int headIndex; //赋值头部数据所在的位置
    public String headText;
    public String extraData;

    /**
     * On bad or incompatible bytes, the exception is printed and the object stays empty with
     * parent and childs null; nothing is thrown.
     */
    public ListDataCollection(byte[] b) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            ObjectInputStream ois = new ObjectInputStream(bais);
            ListDataCollection cols = (ListDataCollection) ois.readObject();
            parent = cols.parent;
            childs = cols.childs;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ListDataCollection() {
    }

    /**
     * Returns null if serialization fails, for example when a reachable field is not serializable.
     */
    public byte[] getBytes() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            byte[] ts = baos.toByteArray();
            return ts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ItemData getParent() {

        return parent;
    }

    @Override
    public void setParent(ItemData parent) {
        this.parent = parent;
    }

    public ItemData[] getChilds() {
        return childs;
    }

    public void setChilds(ItemData[] childs) {
        this.childs = childs;
    }

    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public int getHeadIndex() {
        return headIndex;
    }

    public void setHeadIndex(int headIndex) {
        this.headIndex = headIndex;
    }

    public String getHeadText() {
        return headText;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public ItemData[] getWordsChilds() {
        return wordsChilds;
    }

    public void setWordsChilds(ItemData[] wordsChilds) {
        this.wordsChilds = wordsChilds;
    }

    public ItemData[] getShortvideoChilds() {
        return shortvideoChilds;
    }

    public void setShortvideoChilds(ItemData[] shortvideoChilds) {
        this.shortvideoChilds = shortvideoChilds;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
