/*
 * Holds a play url, a definition string, an int type and a list of VideoDefinition entries.
 */
package com.obvevo.movie.webservice.data;

import com.obvevo.home.ipc.JObject;
import com.obvevo.play.sdk.player.bean.VideoDefinition;

import java.util.List;

public class VideoPlayVerify extends JObject
{
    public String url;
    public String definition;
    public int type;
    public List<VideoDefinition> definition_list;
}
