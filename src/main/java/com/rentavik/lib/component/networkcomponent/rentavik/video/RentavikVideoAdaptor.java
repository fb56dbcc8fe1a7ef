package com.rentavik.lib.component.networkcomponent.rentavik.video;

/** The video component that VideoPlayerParams refers to; nothing calls into it. */
public class RentavikVideoAdaptor {
}
