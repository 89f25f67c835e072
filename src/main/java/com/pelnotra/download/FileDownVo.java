/*
 * Plain holder for one download request: source URL, target folder and file name.
 */
package com.pelnotra.download;

import java.io.File;

public class FileDownVo {
    public String downLoadUrl;				//文件下载的URL
    public File saveDir;						//文件保存的文件夹
    public String fileName;					//文件名称
}
