/*
 * Maps the current row of an Android Cursor into a CursorRecord or a Source, driven by an array of
 * column indices in which a negative index means the column is absent and the field keeps its
 * default. The caller must position the cursor on a row first. The array needs at least three
 * entries for readRecord, four for readBasicSource and five for readSource.
 */
package app.data;

import android.database.Cursor;

import app.model.CursorRecord;

import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;

public class CursorMapper {

    /**
     * Only codes 0 and 2 map to PLAY; every other value, negatives included, yields NOSIGNAL.
     */
    public static SkyTvDefine.SOURCE_SIGNAL_STATE toSignalState(int code){
        SkyTvDefine.SOURCE_SIGNAL_STATE signal = SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL;
        if(code == 0x0 || code == 0x2)
            signal = SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY;
        return signal;
    }

    /**
     * The columnIds order is index, count, label; absent columns leave -1, -1 and an empty label.
     */
    public static CursorRecord readRecord(Cursor cursor, int[] columnIds){
        int index = -1;
        int count = -1;
        String label = "";
        if(columnIds[0] >= 0)
            index = cursor.getInt(columnIds[0]);
        if(columnIds[1] >= 0)
            count = cursor.getInt(columnIds[1]);
        if(columnIds[2] >= 0)
            label = cursor.getString(columnIds[2]);
        CursorRecord record = new CursorRecord();
        record.index = index;
        record.count = count;
        record.label = label;
        return record;
    }
    /**
     * The columnIds order is name, type, display name, signal code, id; without a display-name
     * column the name is reused, and without an id column the Source keeps whatever id its
     * constructor set.
     */
    public static Source readSource(Cursor cursor, int[] columnIds){
        String id     = null;
        String name   = null;
        int    type   = -1;
        String displayName = null;
        SkyTvDefine.SOURCE_SIGNAL_STATE signalState = SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL;
        if(columnIds[0] >= 0)
            name = cursor.getString(columnIds[0]);
        if(columnIds[1] >= 0)
            type = cursor.getInt(columnIds[1]);
        if(columnIds[2] >= 0)
            displayName = cursor.getString(columnIds[2]);
        else
            displayName = name;
        if(columnIds[3] >= 0)
            signalState = toSignalState(cursor.getInt(columnIds[3]));
        if(columnIds[4] >= 0)
            id = cursor.getString(columnIds[4]);
        Source source = new Source(name,type);
        source.displayName  = displayName;
        source.signalState  = signalState;
        if(id != null)
            source.id = id; 
        return source;
    }

    /**
     * Works like readSource but has no signal column, so the id moves to columnIds[3] and
     * signalState is left as constructed.
     */
    public static Source readBasicSource(Cursor cursor, int[] columnIds){
        String id     = null;
        String name   = null;
        int    type   = -1;
        String displayName = null;
        if(columnIds[0] >= 0)
            name = cursor.getString(columnIds[0]);
        if(columnIds[1] >= 0)
            type = cursor.getInt(columnIds[1]);
        if(columnIds[2] >= 0)
            displayName = cursor.getString(columnIds[2]);
        else
            displayName = name;
        if(columnIds[3] >= 0)
            id = cursor.getString(columnIds[3]);
        Source source = new Source(name,type);
        source.displayName  = displayName;
        if(id != null)
            source.id = id;
        return source;
    }
}
