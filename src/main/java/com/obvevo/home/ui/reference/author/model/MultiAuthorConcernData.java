/*
 * Response holding a code, a message and a list of per-author entries, each pairing an account id
 * with a follow flag.
 */
package com.obvevo.home.ui.reference.author.model;

import com.obvevo.home.ipc.JObject;

import java.util.ArrayList;
import java.util.List;

public class MultiAuthorConcernData extends JObject {
    /**
     * Starts as an empty list, so toString can iterate it even when no entries were filled in.
     */
    public List<AuthorMessage> data = new ArrayList<>();
    public String code;
    public String msg;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("code:");
        stringBuilder.append(code);
        stringBuilder.append("; msg");
        stringBuilder.append(msg);
        // Entries are appended in list order after code and message, e.g. "code:0; msgok; id 5;
        // follow true".
        for(AuthorMessage data : data) {
            stringBuilder.append("; id ");
            stringBuilder.append(data.authorAccountId);
            stringBuilder.append("; follow ");
            stringBuilder.append(data.follow);
        }
        return stringBuilder.toString();
    }

    public static class AuthorMessage extends JObject {
        public int authorAccountId;
        public boolean follow;
    }
}
