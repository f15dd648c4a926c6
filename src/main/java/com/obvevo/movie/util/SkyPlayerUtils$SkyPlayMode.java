/*
 * Names the four playback orders a player can use: sequential, random, repeat one and repeat all.
 */
package com.obvevo.movie.util;

public enum SkyPlayerUtils$SkyPlayMode {
        /**
         * 顺序播放
         */
        MODE_SEQUENCE,

        /**
         * 随机播放
         */
        MODE_RANDOM,

        /**
         * 单曲循环
         */
        MODE_ONE_LOOP,

        /**
         * 全部循环
         */
        MODE_LOOP
    }
