package com.rensarel.m.driver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.StandinServer;

/** Brings the stand-in backend (stubs/server) up before the first test of a run. */
public class StandinRunListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StandinServer.start();
    }
}
