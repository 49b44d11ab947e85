/*
 * Streams the output of a logcat child process and appends to filePath the lines that mention the
 * given pid and pass the tag filters. Configure it with setLogLevels and setTagFilters, then call
 * readLogcat on a worker thread, because it blocks until the stream ends. pause and resume flip a
 * flag that is checked only as each new line arrives.
 */
package com.obbetia.qingke.module.Log.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogcatReader {

    private Context context;
    private String filePath;
    private Process process;
    private BufferedReader reader = null;
    /**
     * A paused reader leaves its loop on the next line that arrives. resume does not restart a
     * read that has already returned.
     */
    private boolean running = true;
    private String command = "logcat ";
    /**
     * When this is " " or "", matchesTag is skipped and only tagFilters apply.
     */
    private String tagFilter = " ";//未过滤状态必须为" "或者""
    private List<String> tagFilters = new ArrayList<String>();
    private BufferedWriter writer = null;
    private FileWriter fileWriter = null;
    /**
     * The pid is matched as a plain substring, so pid 12 also matches a line that contains 1234.
     */
    private int pid;
    private long maxFileSize = 4096000;//设置最大记录值为四m专用间

    public LogcatReader(String path, Context context, int pid) {
        this.filePath = path;
        this.pid = pid;
        this.context = context;
    }

    /**
     * Each call sets the levels afresh (MyApplication.getLogger calls it every time).
     * Levels {"E"} give: logcat  *:E -v time, run as an argument list (no shell); readLogcat
     * itself keeps only the lines that mention pid. Null or empty input leaves command unchanged.
     */
    public void setLogLevels(String[] commandLevels) {
        if (commandLevels == null || commandLevels.length <= 0) {
            new IllegalArgumentException("log命令为非法命令...");
            return;
        }
        // Resetting the command first stops repeated calls from piling up levels. {"E","W"}
        // becomes "logcat  *:E  *:W -v time".
        command = "logcat ";
        for (int i = 0; i < commandLevels.length; i++) {
            command += " *:" + commandLevels[i] + " ";

        }
        command += "-v time";

    }


    /**
     * The list is kept by reference, so later changes by the caller affect filtering. Null or
     * empty means no tag-list check.
     */
    public void setTagFilters(List<String> tagList) {
        this.tagFilters = tagList;
    }


    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    /**
     * Blocks the calling thread until logcat closes its output, an IOException occurs or a line
     * arrives while paused. It then releases the process, the reader and both writers.
     */
    public void readLogcat() {

        // restartProcess starts a process built from the same command and destroys it straight
        // away, before the real one is started.
        restartProcess();
        try {
            File f = new File(filePath);
            // Append mode keeps the output of earlier runs in the file.
            fileWriter = new FileWriter(f, true);
            writer = new BufferedWriter(fileWriter);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Splitting on runs of spaces turns the double spaces that setLogLevels leaves into
            // clean arguments, with no empty entries.
            process = Runtime.getRuntime().exec(command.trim().split(" +"));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {   //每次阻塞下来记得要回来判断是否为非退出状态
                if (!running) {
                    break;
                }

                if (line.length() == 0) {
                    continue;
                }
                // If opening the file failed, lines are still read but dropped.
                if (writer == null) {
                    continue;
                }

                if (!line.contains("" + pid)) {//与此进程不相关的不要
                    continue;
                }
                // When a single tag is set, a line must pass matchesTag and, if tagFilters is
                // non-empty, matchesAnyTag as well. Otherwise only the tagFilters check applies.
                if (!tagFilter.equalsIgnoreCase(" ") && !tagFilter.equalsIgnoreCase("")) {
                    if (LogFilter.matchesTag(line, tagFilter)) {
                        //如果日志包含我们所要过滤的任意一个，则将其写到文件中
                        if (tagFilters != null && tagFilters.size() > 0) {
                            if (LogFilter.matchesAnyTag(line, tagFilters)) {
                                writer.write(line + "\n");
                                // Flushing after every line puts each kept line in the file at
                                // once.
                                writer.flush();
                            }
                        }
                        //如果默认没有要筛选关键字就直接写文件
                        else {
                            writer.write(line + "\n");
                            writer.flush();
                        }

                    }
                } else {
                    if (tagFilters != null && tagFilters.size() > 0) {
                        if (LogFilter.matchesAnyTag(line, tagFilters)) {
                            writer.write(line + "\n");
                            writer.flush();
                        }
                    } else {
                        writer.write(line + "\n");
                        writer.flush();
                    }
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The fields are nulled so that a later readLogcat call starts from a fresh state.
            if (process != null) {
                process.destroy();
                process = null;
            }
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer = null;
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fileWriter = null;
            }
        }
    }

    /**
     * Runs the current command and destroys that process in the finally block, so no process is
     * left running when this returns.
     */
    private void restartProcess() {
        try {
            process = Runtime.getRuntime().exec(command.trim().split(" +"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
                process = null;
            }
        }
    }

}
