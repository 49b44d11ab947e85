/*
 * Runs the service's current logcatReader.readLogcat, blocking this thread until the read ends.
 */
package com.obbetia.qingke.module.Log.service;

class LogServiceTask implements Runnable {

    final LogService service;

    LogServiceTask(LogService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.logcatReader.readLogcat();
    }

}
