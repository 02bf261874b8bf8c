package com.vivo.mobilead.model;

/** Where and how an ad was clicked. */
public class AdClickModel {
}
