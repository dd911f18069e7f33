package com.quaralia.app.services;

public class GetFusedLocation {}
