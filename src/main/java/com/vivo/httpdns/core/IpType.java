package com.vivo.httpdns.core;

/** Address family of a record; the ordinal is stored as the record type. */
public enum IpType {
    IPV4,
    IPV6,
    UNKNOWN
}
