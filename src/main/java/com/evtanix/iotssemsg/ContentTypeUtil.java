package com.evtanix.iotssemsg;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentTypeUtil {

    /**
     * Lookup keys include the dot, such as ".jpg". A missing asset, unparsable JSON or an absent
     * key leaves "text/plain".
     */
    public static String getContentName(Context context, String extNameWithDoc) {

        String metaName =  "text/plain";
        do{
            String jsonContent = getContentTypeJson(context);

            try {
                JSONObject jsonRoot = new JSONObject(jsonContent);

                try {
                    metaName = jsonRoot.getString(extNameWithDoc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }



        }while (false);


        return metaName;
    }

    /**
     * The asset is read again on every call. Lines are joined without newlines, which JSON
     * tolerates.
     */
    public static String getContentTypeJson(Context context) {

        String contentString = null;

        StringBuilder stringBuilder = new StringBuilder();


        try {
            AssetManager am = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(am.open("contentypemap.json")));

            do {

                String line = bf.readLine();
                if(line == null) {
                    break;
                }

                stringBuilder.append(line);

            }while (true);


        } catch (IOException e) {
            // On failure the partial or empty text is returned, which getContentName then fails to
            // parse.
            e.printStackTrace();
        }


        contentString = stringBuilder.toString();

        return contentString;
    }

}
