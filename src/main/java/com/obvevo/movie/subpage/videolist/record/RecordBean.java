/*
 * Maps one afinal2 SQLite row in "table_record", keyed by the string recordKey and holding a long
 * duration value, with plain getters and setters.
 */
package com.obvevo.movie.subpage.videolist.record;

import com.obvevo.home.ipc.JObject;

import net.tsz.afinal2.annotation.sqlite.Id;
import net.tsz.afinal2.annotation.sqlite.Table;

@Table(name = "table_record")
public class RecordBean extends JObject {

    @Id(column = "recordKey")
    public String recordKey;

    /**
     * Starts at 0, so a record built without a setter call reports a zero duration.
     */
    public long recordDuration = 0;

    public long getRecordDuration() {
        return recordDuration;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }
}
