/*
 * Joins one or more source files, in list order, into a target file through NIO channel transfers,
 * replacing any existing target.
 */
package com.zaldenix.module.toolbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;

public class MergeHelper {

    public static void merge(File toFile, File... fromFile) throws IOException {
        merge(toFile, Arrays.asList(fromFile));
    }

    public static void merge(File toFile, List<File> fromFiles) throws IOException {
        // An empty source list is rejected before the target is touched, so an existing file is
        // kept.
        if (fromFiles.size() == 0) {
            throw new IOException("no source files!");
        }
        if (toFile.exists()) {
            toFile.delete();
        }
        // All sources write through this one channel, so each is appended after the previous one.
        FileOutputStream outputStream = new FileOutputStream(toFile);
        FileChannel toChannel = outputStream.getChannel();
        for (File from : fromFiles) {
            //得到源通道
            FileChannel fromChannel = new FileInputStream(from).getChannel();
            //把源通道的内容移到目标通道中
            long position = 0;
            long size = fromChannel.size();
            while (position < size) {
                // transferTo may move fewer bytes than asked, so the loop resumes from the new
                // position: for a size of 10 and a first transfer of 6, the next call starts at 6
                // and asks for 4. A result of zero or less ends that file's copy, so the loop
                // cannot spin.
                long count = fromChannel.transferTo(position, size - position, toChannel);
                if (count <= 0) {
                    break;
                }
                position += count;
            }
            fromChannel.close();
        }
        toChannel.close();
    }
}
