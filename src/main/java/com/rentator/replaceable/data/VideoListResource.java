package com.rentator.replaceable.data;

import java.io.Serializable;

/**
 * The video-list resource of a replacement content item; nothing reads its fields.
 */
public class VideoListResource implements Serializable {
}
