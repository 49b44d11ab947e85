package com.obbetia.qingke.module.Log.service;

class LogServiceTask implements Runnable {

    final LogService service;//外部类的一个对象，而且他的引用设置成了final

    LogServiceTask(LogService outerClassThis) {//构造一个参数
        service = outerClassThis;//将对象引用赋值给内部类
    }

    @Override
    public void run() {
        // Blocks this thread for as long as readLogcat keeps reading.
        service.logcatReader.readLogcat();
    }

}
