/*
 * Classifies files by extension: a static initializer fills two maps keyed by a lowercase,
 * dot-prefixed extension, one to a coarse category and one to a MIME type. getCategory takes the
 * text from the last dot, lowercases it and looks it up in the category map, and isImage tests
 * that result. register writes both maps together and can also add or replace entries at run time.
 */
package com.melverel.proxy.upload.util;

import java.util.HashMap;

public class MimeTypes {

   /**
    * Keys keep the leading dot and must be lowercase, since getCategory lowercases the name's
    * suffix before the lookup; a key such as ".JPG" would never match.
    */
   private static HashMap<String, String> extToCategory = new HashMap<String, String>();
   /**
    * Filled in step with extToCategory by register; getCategory reads only the category map.
    */
   private static HashMap<String, String> extToMime = new HashMap<String, String>();

   /**
    * HashMap.put replaces an existing key, so registering an extension again overwrites both its
    * category and its MIME type.
    */
   public static void register(String extName, String category, String mimeType) {
      extToCategory.put(extName, category);
      extToMime.put(extName, mimeType);
   }

   static {
      // Runs once when the class initializes, before any lookup. No extension appears twice, so
      // each call adds a new key; only .bmp, .gif, .jpeg, .jpg and .png get the "image" category,
      // and several extensions share broad MIME types, such as text/plain for both code and text
      // files.
      register(".3gp", "video", "video/3gpp");
      register(".7z", "zip", "application/x-7z-compressed");
      register(".aac", "audio", "audio/aac");
      register(".ac3", "audio", "audio/ac3");
      register(".amr", "audio", "audio/amr");
      register(".ape", "audio", "audio/x-ape");
      register(".apk", "apk", "application/vnd.android.package-archive");
      register(".asf", "video", "video/x-ms-asf");
      register(".avi", "video", "video/x-msvideo");
      register(".bin", "octet", "application/octet-stream");
      register(".bmp", "image", "image/bmp");
      register(".c", "code", "text/plain");
      register(".class", "octet", "application/octet-stream");
      register(".conf", "text", "text/plain");
      register(".cpp", "code", "text/plain");
      register(".doc", "doc", "application/msword");
      register(".docm", "doc", "application/vnd.ms-word.document.macroEnabled.12");
      register(".docx", "doc", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
      register(".dot", "doc", "application/msword");
      register(".dotm", "doc", "application/vnd.ms-word.template.macroEnabled.12");
      register(".dotx", "doc", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
      register(".exe", "exe", "application/octet-stream");
      register(".flac", "audio", "audio/flac");
      register(".flv", "video", "video/x-flv");
      register(".gif", "image", "image/gif");
      register(".gtar", "zip", "application/x-gtar");
      register(".gz", "zip", "application/x-gzip");
      register(".h", "code", "text/plain");
      register(".htm", "html", "text/html");
      register(".html", "html", "text/html");
      register(".jar", "zip", "application/java-archive");
      register(".java", "code", "text/plain");
      register(".jpeg", "image", "image/jpeg");
      register(".jpg", "image", "image/jpeg");
      register(".js", "code", "application/x-javascript");
      register(".log", "text", "text/plain");
      register(".m3u", "audio", "audio/x-mpegurl");
      register(".m4a", "audio", "audio/mp4a-latm");
      register(".m4b", "audio", "audio/mp4a-latm");
      register(".m4p", "audio", "audio/mp4a-latm");
      register(".m4u", "video", "video/vnd.mpegurl");
      register(".m4v", "video", "video/x-m4v");
      register(".mkv", "video", "video/x-matroska");
      register(".mov", "video", "video/quicktime");
      register(".mp2", "audio", "audio/x-mpeg");
      register(".mp3", "audio", "audio/x-mpeg");
      register(".mp4", "video", "video/mp4");
      register(".mpe", "video", "video/mpeg");
      register(".mpeg", "video", "video/mpeg");
      register(".mpg", "video", "video/mpeg");
      register(".mpg4", "video", "video/mp4");
      register(".mpga", "audio", "audio/mpeg");
      register(".ogg", "audio", "audio/ogg");
      register(".pdf", "pdf", "application/pdf");
      register(".png", "image", "image/png");
      register(".pot", "ppt", "application/vnd.ms-powerpoint");
      register(".potm", "ppt", "application/vnd.ms-powerpoint.template.macroEnabled.12");
      register(".pptx", "ppt", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
      register(".potx", "ppt", "application/vnd.openxmlformats-officedocument.presentationml.template");
      register(".ppa", "ppt", "application/vnd.ms-powerpoint");
      register(".ppam", "ppt", "application/vnd.ms-powerpoint.addin.macroEnabled.12");
      register(".pps", "ppt", "application/vnd.ms-powerpoint");
      register(".ppsm", "ppt", "application/vnd.ms-powerpoint.slideshow.macroEnabled.12");
      register(".ppsx", "ppt", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
      register(".ppt", "ppt", "application/vnd.ms-powerpoint");
      register(".pptm", "ppt", "application/vnd.ms-powerpoint.presentation.macroEnabled.12");
      register(".prop", "text", "text/plain");
      register(".rar", "zip", "application/x-rar-compressed");
      register(".rm", "video", "video/x-pn-realvideo");
      register(".rmvb", "video", "video/x-pn-realvideo");
      register(".rtf", "text", "application/rtf");
      register(".sh", "code", "text/plain");
      register(".swf", "video", "application/x-shockwave-flash");
      register(".tar", "zip", "application/x-tar");
      register(".tgz", "zip", "application/x-compressed");
      register(".txt", "text", "text/plain");
      register(".wav", "audio", "audio/x-wav");
      register(".wma", "audio", "audio/x-ms-wma");
      register(".wmv", "video", "video/x-ms-wmv");
      register(".wps", "doc", "application/vnd.ms-works");
      register(".xml", "text", "text/xml");
      register(".xls", "xls", "application/vnd.ms-excel");
      register(".xlt", "xls", "application/vnd.ms-excel");
      register(".xlsx", "xls", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
      register(".xltx", "xls", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
      register(".xlsm", "xls", "application/vnd.ms-excel.sheet.macroEnabled.12");
      register(".xltm", "xls", "application/vnd.ms-excel.template.macroEnabled.12");
      register(".xlam", "xls", "application/vnd.ms-excel.addin.macroEnabled.12");
      register(".xlsb", "xls", "application/vnd.ms-excel.sheet.binary.macroEnabled.12");
      register(".z", "zip", "application/x-compress");
      register(".zip", "zip", "application/zip");
      register(".vob", "video", "video/mpeg");
      register(".f4v", "video", "video/mp4");
      register(".ts", "video", "application/x-troll-ts");
      register(".divx", "video", "video/mpeg");
      register(".dat", "video", "video/mpeg");
      register(".m2ts", "video", "video/mpeg");
      register(".torrent", "text", "application/x-bittorrent");
      register(".mod", "video", "video/mpeg");
      register(".webm", "video", "video/mpeg");
   }

   /**
    * Unlike the map keys these entries have no leading dot, and the list differs from the maps:
    * dps, et and mdb appear only here, and vob is listed here while the maps file it under video.
    */
   private static final String docExtensions[] = {
    		  "doc",
    		  "docx",
    		  "xls",
    		  "pdf",
    		  "ppt",
    		  "wps",
    		  "dps",
    		  "et",
    		  "mdb",
    		  "reg",
    		  "txt",
    		  "wri",
    		  "rtf",
    		  "lrc",
    		  "vob",
    		  "sub",
    		  "srt",
    		  "ass",
    		  "ssa",
    		  "idx",
    		  "jar",
    		  "umd",
    		  "xlsx",
    		  "xlsm",
    		  "xltx",
    		  "xltm",
    		  "xlam",
    		  "xlsb",
    		  "odt",
    		  "pptx",
    		  "ods",
    		  "odp",
    		  "chm",
    		  "pot",
    		  "pps",
    		  "ppsx",
   };
   
   public static String getCategory(String name) {
      String category;

      // Only the last suffix counts: "backup.tar.gz" gives ".gz" and so "zip". A name with no dot
      // gives "", and a null name throws NullPointerException.
      int dot = name.lastIndexOf(".");
      if (dot < 0) return "";

      // The substring starts at the last dot anywhere in the string, so a dot in a directory name
      // can be picked up: "/dir.v2/readme" yields ".v2/readme", which matches nothing.
      String extName = name.substring(dot, name.length()).toLowerCase();

      // A trailing dot leaves just ".", which is not a key, so the result is empty as well.
      if ("".equals(extName))
         category = "";
      else {
         category = extToCategory.get(extName);
         // Unknown extensions return "" instead of null, so callers can compare the result
         // directly.
         if (category == null)
            category = "";
      }

      return category;
   }
   
   public static boolean isImage(String path) {
	   // The suffix is lowercased first, so "IMG_01.JPG" counts as an image; formats outside the
	   // five image keys, such as .webp, do not.
	   return "image".equals(MimeTypes.getCategory(path));
   }
}
