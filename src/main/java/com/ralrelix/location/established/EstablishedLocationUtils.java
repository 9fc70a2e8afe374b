package com.ralrelix.location.established;

/**
 * Declares no members; final, so it cannot be subclassed.
 */
public final class EstablishedLocationUtils {}
