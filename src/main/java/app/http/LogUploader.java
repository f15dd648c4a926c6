/*
 * Contract for sending one log body, tagged by an id, and reporting success.
 */
package app.http;

import android.content.Context;

public abstract class LogUploader {
    abstract public boolean upload(String POST_BODY, Context context, String id) ;
}
