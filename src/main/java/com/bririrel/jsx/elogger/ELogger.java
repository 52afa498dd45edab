/*
 * Configures log4j through the Android LogConfigurator to write to a size-limited log file, then
 * sends debug messages to log4j loggers. init must run before any static logging or lookup call;
 * until then, and again after exit, those calls throw a RuntimeException. getELogger hands out one
 * ELogger per tag and keeps it in two static maps so that instance debug calls can find their
 * log4j logger. exit clears the flag and empties both maps.
 */
package com.bririrel.jsx.elogger;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ELogger {

    /**
     * ELogger has no equals or hashCode of its own, so entries are keyed by instance identity.
     */
    private static HashMap<ELogger, Logger> loggerHashMap = new HashMap<>();
    private static HashMap<String,ELogger> loggerTags = new HashMap<>();

    private static boolean isInit = false;

    public static void init(String logDir, String logFileName) {
        File logPath = new File(logDir);
        // mkdirs creates any missing parent directories too; its result is not checked.
        if (!logPath.exists()) {
            logPath.mkdirs();
        }

        File logFile = new File(logPath, logFileName);

        final LogConfigurator logConfigurator = new LogConfigurator();
        logConfigurator.setFileName(logFile.getAbsolutePath());
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
        logConfigurator.setImmediateFlush(true);
        logConfigurator.setLevel("org.apache", Level.ERROR);
        // 1024 * 800 gives 819200 bytes per file, with up to two backup files kept.
        logConfigurator.setMaxFileSize(1024 * 800);
        logConfigurator.setMaxBackupSize(2);
        logConfigurator.configure();
        isInit = true;
    }

    public static void debug(Class tag, Object message){
        if (isInit) {
            Logger.getLogger(tag).debug(message);
        }else{
            throw new RuntimeException("ELogger is not init");
        }
    }

    public static void debug(String tag, Object message){
        if (isInit) {
            Logger.getLogger(tag).debug(message);
        }else{
            throw new RuntimeException("ELogger is not init");
        }
    }

    public static void debug(String tag, Object message, Throwable throwable){
        if (isInit) {
            Logger.getLogger(tag).debug(message, throwable);
        }else{
            throw new RuntimeException("ELogger is not init");
        }
    }

    public static Logger getLogger(Class tag){
        if (isInit) {
            return Logger.getLogger(tag);
        }else{
            throw new RuntimeException("ELogger is not init");
        }
    }

    public static Logger getLogger(String tag){
        if (isInit) {
            return Logger.getLogger(tag);
        }else{
            throw new RuntimeException("ELogger is not init");
        }
    }


    public static ELogger getELogger(String tag){
        if (isInit) {
            ELogger logger ;
            // The same tag returns the same instance, so a tag maps to one ELogger and one log4j
            // logger.
            if(loggerTags.containsKey(tag)){
                logger = loggerTags.get(tag);
            }else{
                logger = new ELogger();
                loggerTags.put(tag,logger);
                Logger l = Logger.getLogger(tag);
                loggerHashMap.put(logger,l);
            }
            return logger;
        }else{
            throw new RuntimeException("ELogger is not init");
        }
    }

    public void debug(Object message){
        // After exit the map is empty, so the message is dropped without any exception.
        if(loggerHashMap.containsKey(this)){
            Logger l = loggerHashMap.get(this);
            if(l!=null){
                l.debug(message);
            }
        }
    }

    /**
     * Existing ELogger instances stay usable but log nothing until they are fetched again after
     * init.
     */
    public static void exit() {
        isInit = false;
        loggerHashMap.clear();
        loggerTags.clear();
    }
}
