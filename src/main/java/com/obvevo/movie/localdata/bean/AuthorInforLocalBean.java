/*
 * Keeps one author's record as a single data string, stored as a row of table_author_info through
 * the afinal2 annotations, with author_id as the key column.
 */
package com.obvevo.movie.localdata.bean;

import com.obvevo.home.ipc.JObject;

import net.tsz.afinal2.annotation.sqlite.Id;
import net.tsz.afinal2.annotation.sqlite.Table;

@Table(name = "table_author_info")
public class AuthorInforLocalBean extends JObject {

    @Id(column = "author_id")
    public String author_id;

    public String data;

    public String getAuthor_id() {
        return author_id;
    }

    public String getData() {
        return data;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Joins both fields with no quoting, so a null field prints as the text null.
        String result = "author_id = " + author_id
                + " data = " + data;
        return result;
    }
}
