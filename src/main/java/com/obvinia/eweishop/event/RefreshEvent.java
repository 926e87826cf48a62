package com.obvinia.eweishop.event;

/**
 * Posted after data changed; subscribers reload what they show.
 */
public class RefreshEvent {
}
