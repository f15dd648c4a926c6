/*
 * Holds one video card and converts it to and from a JSON string. toCardBean reads JSON keys into
 * the fields through the setters, and toString writes the same keys back. equals and hashCode both
 * rest on video_id alone, so collections match or deduplicate cards by that id.
 */
package cn.telsarel.krplayer.sdk.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardBean {

    public String pic_url;
    public String title;
    public String sub_title;
    public String materiel_id;
    public String episodes_release_dec;
    public String video_id;
    public String album_id;
    public String play_url;

    /**
     * Returns null for null input or for text that is not a JSON object, because that exception is
     * thrown before a bean is created. Keys other than materiel_id fall back to an empty string
     * through optString.
     */
    public static CardBean toCardBean(String bean) {
        CardBean abean = null;
        if (bean != null) {
            try {
                JSONObject json = new JSONObject(bean);
                abean = new CardBean();
                // getString throws when materiel_id is absent. The bean already exists by then, so
                // the caller gets a non-null card whose fields are all still null rather than
                // null.
                abean.setMaterielId(json.getString("materiel_id"));
                abean.setTitle(json.optString("title"));
                abean.setSubTitle(json.optString("sub_title"));
                abean.setPicUrl(json.optString("pic_url"));
                abean.setEpisodesReleaseDec(json.optString("episodes_release_dec"));
                abean.setVideoID(json.optString("video_id"));
                // The album id is read from the key albumId, the same key toString writes, so a
                // round trip keeps it. play_url is neither read here nor written by toString.
                abean.setAlbumId(json.optString("albumId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return abean;
    }

    /**
     * Two cards are equal only when the other card has a non-empty video_id equal to this one's.
     * For example, two cards with video_id "42" match whatever their titles are.
     */
    @Override
    public boolean equals(Object bean) {
        if (!(bean instanceof CardBean))
            return false;

        CardBean cardBean = (CardBean) bean;
        return !TextUtils.isEmpty(cardBean.getVideoID()) && TextUtils.equals(cardBean.getVideoID(), getVideoID());
    }

    /**
     * Hashes only video_id, with 0 for null, so cards that equals treats as equal get the same
     * hash.
     */
    @Override
    public int hashCode() {
        String id = getVideoID();
        return id == null ? 0 : id.hashCode();
    }


    public String getAlbumId() {
        return album_id;
    }

    public String getEpisodesReleaseDec() {
        return episodes_release_dec;
    }

    public String getMaterielId() {
        return materiel_id;
    }

    public String getPicUrl() {
        return pic_url;
    }

    public String getSubTitle() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoID() {
        return video_id;
    }

    public String getVideoUrl() {
        return play_url;
    }

    public void setAlbumId(String album_id) {
        this.album_id = album_id;
    }

    public void setEpisodesReleaseDec(String episodes_release_dec) {
        this.episodes_release_dec = episodes_release_dec;
    }

    public void setMaterielId(String materiel_id) {
        this.materiel_id = materiel_id;
    }

    public void setPicUrl(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setSubTitle(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoID(String video_id) {
        this.video_id = video_id;
    }

    public void setVideoUrl(String play_url) {
        this.play_url = play_url;
    }

    /**
     * Builds the JSON that toCardBean reads back. On Android, put with a null value drops the key,
     * so unset fields are left out. A JSONException makes this return null.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        String str = null;
        try {
            json.put("materiel_id", materiel_id);
            json.put("title", title);
            json.put("sub_title", sub_title);
            json.put("pic_url", pic_url);
            json.put("episodes_release_dec", episodes_release_dec);
            json.put("video_id", video_id);
            json.put("albumId", album_id);
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return str;
    }
}
