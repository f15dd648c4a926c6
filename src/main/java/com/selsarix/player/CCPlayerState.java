package com.selsarix.player;

/**
 * States a player view passes through.
 */
public enum CCPlayerState {
    STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_COMPLETED, STATE_STOPED, STATE_ERROR
}
