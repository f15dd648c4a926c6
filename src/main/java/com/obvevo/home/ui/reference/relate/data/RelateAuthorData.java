/*
 * Plain author record (id, thumbnail, name) that RelatePanelModel turns into author blocks,
 * parsing userId as an integer.
 */
package com.obvevo.home.ui.reference.relate.data;

import com.obvevo.home.ipc.JObject;

public class RelateAuthorData extends JObject {
    public String userId;
    public String userThumb;
    public String userName;
}
