/*
 * Static helpers that keep the on-device PhotoFlair content folder in step with its JSON
 * descriptions: they extract zip bundles into it, build paths inside it, and rewrite the assets,
 * gallery and download queue JSON files under its scripts folder. The assets and gallery files are
 * written as a JavaScript call wrapping the JSON, and the queue file is bare JSON;
 * saveJsonStringToFile writes all three, and the converter and fetch methods strip the wrapper
 * when reading them back. Each pack has a local version and a store version:
 * compareLocalAssetsToRemoteAssets merges a remote assets file into the local one,
 * generateDownloadQueue lists packs whose local version trails the store version, and
 * updateVersionForNewlyDownloadedPacks raises local versions after downloads. No in-memory state
 * is shared; the files on disk are the only link between calls, so each method reloads what it
 * needs. The remaining helpers copy or delete file trees and resize or Base64-encode images.
 */
package com.obvavia.tasteofedmonton.photoflair.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.obvavia.tasteofedmonton.photoflair.Constants;
import com.obvavia.tasteofedmonton.photoflair.PhotoFlairInstance;
import com.obvavia.tasteofedmonton.photoflair.objects.AssetsObject;
import com.obvavia.tasteofedmonton.photoflair.objects.DownloadObject;
import com.obvavia.tasteofedmonton.photoflair.objects.DownloadQueueObject;
import com.obvavia.tasteofedmonton.photoflair.objects.FrameObject;
import com.obvavia.tasteofedmonton.photoflair.objects.StickerObject;
import com.obvavia.tasteofedmonton.photoflair.objects.StockPhotoObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.SyncFailedException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;
import org.codehaus.jackson.type.TypeReference;

/**
 * Holds only static methods, one package-private constant and a nested enum, so it is used without
 * an instance and holds no per-call state.
 */
public class PfFileUtils {

   // --------------------------------------------------------------------------------
   //	API
   // --------------------------------------------------------------------------------

   public static void copyFileOrDirectory( File sourceLocation , File targetLocation )
      throws IOException
   {
      // Directories are copied recursively, one child at a time. Each call creates its own target
      // directory before recursing, so every child's parent exists before that child is written.
      if ( sourceLocation.isDirectory( ) )
      {
         if (!targetLocation.exists( ))
         {
            // mkdir creates a single level only, so the parent of targetLocation must already
            // exist when the top-level call is made. Its return value is ignored; if the directory
            // cannot be made, the failure shows up later when a child file cannot be opened.
            targetLocation.mkdir( );
         }

         // list() gives bare child names, not paths. Each name is resolved against both the source
         // and the target so that the relative layout is kept.
         String[] children = sourceLocation.list();

         for (int i=0; i<children.length; i++)
         {
            copyFileOrDirectory(new File(sourceLocation, children[i]),
                                new File(targetLocation, children[i]));
         }
      }
      else
      {
         // FileOutputStream creates or truncates the target, so an existing file at that path is
         // overwritten and not appended to.
         InputStream in = new FileInputStream(sourceLocation);
         OutputStream out = new FileOutputStream(targetLocation);

         byte[] buf = new byte[1024];
         int len;

         // Copies in 1 KB chunks until read reports no more data. A 2500-byte file takes three
         // passes of 1024, 1024 and 452 bytes.
         while ((len = in.read(buf)) > 0)
         {
            out.write(buf, 0, len);
         }
         in.close( );
         out.close( );
      }
   }

   /**
    * Deletes a file, or a directory tree depth-first. A null argument does nothing, and the result
    * of each delete is ignored, so the method gives no sign of a partial deletion.
    */
   public static void deleteFileOrDirectory( File fileOrDirectory )
   {
	   if ( fileOrDirectory != null )
	   {
	      if ( fileOrDirectory.isDirectory( ) )
	      {
	         // Children have to go first because File.delete fails on a directory that still has
	         // entries.
	         for ( File child : fileOrDirectory.listFiles( ))
	         {
	            deleteFileOrDirectory( child );
	         }
	      }

	      // Reached for plain files and, after the loop above, for directories that should now be
	      // empty.
	      fileOrDirectory.delete();
	   }
   }

   /**
    * Extracts a zip stream into outputDirectory and returns true only if every entry was read
    * without an IOException. A null argument or an output path that is an existing plain file
    * gives false without reading the stream. Entries that are hidden, start with "__" or would
    * land outside the directory are skipped silently, not treated as failures.
    */
   public static boolean unzipHTML( InputStream inputStream , File outputDirectory )
   {
      boolean bExtracted = false;

      // A null argument only prints a stack trace and falls through to return false; nothing is
      // thrown to the caller.
      if ( outputDirectory == null || inputStream == null )
      {
         NullPointerException npe = new NullPointerException();

         npe.printStackTrace();
      }
      else
      {
         // This check returns before the ZipInputStream is made, so the caller's stream is neither
         // read nor closed on that path.
         if ( outputDirectory.exists( ))
         {
            if ( !outputDirectory.isDirectory( ))
            {
               Exception e = new Exception( "Tried to unzip into a file instead of a directory." );

               e.printStackTrace();

               return false;
            }
         }
         else
         {
            outputDirectory.mkdir();
         }

         // Closing zipStream in the finally block also closes the caller's inputStream, because
         // ZipInputStream closes the stream it wraps.
         ZipInputStream zipStream = new ZipInputStream( inputStream );

         try
         {
            // The loop header has no update step. Every path through the body, including each
            // continue, must fetch the next entry itself, or the same entry would be handled
            // forever.
            for  ( ZipEntry zipEntry = zipStream.getNextEntry(); zipEntry != null; )
            {
               String entryName = zipEntry.getName();

               // Skip entries whose original name starts with "__" or "."
               // Ignore __MACOSX, .DS_Store, etc

               if  ( entryName.startsWith( "__" ) || entryName.startsWith( "." ))
               {
                  zipEntry = zipStream.getNextEntry();
                  continue;
               }

               // The first check looks only at the start of the full entry name. For "a/._x.png"
               // it passes, but the file name "._x.png" found here is caught by the second check.
               File outputFile  =  new File( outputDirectory , entryName );

               String fileName  =  outputFile.getName();

               // Skip entries whose eventual file name starts with "__" or "."
               // Ignore __MACOSX, .DS_Store, etc

               if  ( fileName.startsWith( "__" ) || fileName.startsWith( "." ))
               {
                  zipEntry = zipStream.getNextEntry();
                  continue;
               }

               // Keeps only entries whose canonical path stays inside outputDirectory. An entry
               // named "../x.html" resolves to the parent of the output folder and is skipped
               // without any error.
               if  ( !isInsideDirectory( outputDirectory , outputFile ))
               {
                  zipEntry = zipStream.getNextEntry();
                  continue;
               }

               // Create the directories for the zip and also create a ".nomedia" if it is one of the file directories

               if  ( zipEntry.isDirectory() )
               {
                  outputFile.mkdir();
               }

               // These names match only explicit directory entries at the archive root, such as
               // "css/". An archive that stores only files, like "css/a.css", has no such entries,
               // so no .nomedia file is made for it. On Android a .nomedia file tells the media
               // scanner to leave that folder out of the media library.
               if (  entryName.equals( "css/" )
                     ||
                     entryName.equals( "images/" )
                     ||
                     entryName.equals( "scripts/" )
                     ||
                     entryName.equals( "themes/" ))
               {
                  // outputFile already exists here, because a name ending in "/" makes isDirectory
                  // true and the mkdir above has run.
                  String path = outputFile.getAbsolutePath () + "/.nomedia";

                  File nomediaFile = new File(path);

                  // Generate the ".nomedia" if it does not exist

                  if ( nomediaFile.exists() == false )
                  {
                     try
                     {
                        nomediaFile.createNewFile();
                     }
                     catch ( IOException ioe )
                     {
                        ioe.printStackTrace();
                     }
                  }
               }

               File  outputFileParent  =  outputFile.getParentFile();

               // mkdirs builds every missing ancestor. Without it, a file entry listed before its
               // folders (for example "images/a/b.png" with no "images/a/" entry) would fail to
               // open with FileNotFoundException, which would end the whole extraction as false.
               outputFileParent.mkdirs();

               if  ( !zipEntry.isDirectory() )
               {
                  FileOutputStream  fos                =  new FileOutputStream( outputFile );

                  // A new BUFFER_SIZE (23 KB) buffer is used for each file entry. zipStream.read
                  // returns -1 at the end of the current entry, not the end of the archive, so the
                  // loop copies exactly one file.
                  byte  BUFFER[]                       =  new byte[ BUFFER_SIZE ];
                  int   readCount                      =  zipStream.read( BUFFER );

                  while(  readCount != -1  )
                  {
                     fos.write( BUFFER , 0 , readCount );

                     readCount  =  zipStream.read( BUFFER );
                  }

                  fos.flush();

                  FileDescriptor fd    =  fos.getFD();

                  // sync forces the written bytes to the storage device before close, so a file
                  // reported as extracted is on disk. A failure surfaces as SyncFailedException,
                  // which is caught below.
                  fd.sync();

                  fos.close();
               }

               zipEntry = zipStream.getNextEntry();
            }

            // Reached only when the whole archive was walked; an exception from any entry skips
            // this, and files already written stay in place.
            bExtracted  =  true;
         }
         catch ( FileNotFoundException fileNotFoundException )
         {
            fileNotFoundException.printStackTrace();
            bExtracted  =  false;
         }
         catch ( SyncFailedException syncFailedException )
         {
            syncFailedException.printStackTrace();
            bExtracted  =  false;
         }
         catch ( IOException ioException )
         {
            ioException.printStackTrace();
            bExtracted  =  false;
         }
         finally
         {
            // Runs on the success path and after every caught exception, so the zip stream is
            // closed either way. An error while closing is ignored and does not change the result.
            try
            {
               zipStream.close();
            }
            catch ( IOException ioExceptionZipStream )
            {
            }
         }
      }

      return(  bExtracted  );
   }

   /**
    * Extracts a starter pack into the same layout as an HTML bundle. The local assets JSON is
    * rerouted into scripts/, and pack content (stickers/, frames/, stockPhotos/) into images/. The other
    * rules match unzipHTML.
    */
   public static boolean unzipStarterPack( InputStream inputStream , File outputDirectory )
   {
      // Same contract as unzipHTML: false for null input, for a file at the output path, for a
      // file where scripts or images should be, or for any IOException during extraction.
      boolean bExtracted = false;

      if ( outputDirectory == null || inputStream == null )
      {
         NullPointerException npe = new NullPointerException();

         npe.printStackTrace();
      }
      else
      {
         if ( outputDirectory.exists( ))
         {
            if ( !outputDirectory.isDirectory( ))
            {
               Exception e = new Exception( "Tried to unzip into a file instead of a directory." );

               e.printStackTrace();

               return false;
            }
         }
         else
         {
            outputDirectory.mkdir();
         }

         ZipInputStream zipStream = new ZipInputStream( inputStream );

         // Specific content destination folders
         File imageFolderDirectory = null;
         // These two variables are only used to check and create the scripts and images folders.
         // Output paths are still resolved against outputDirectory with the rewritten entry name.
         File appFolderDirectory = null;

         try
         {
        	// Holds the same File as outputDirectory; the target folders are built from its path
        	// string.
        	File originalOPDirectory = outputDirectory;

            // As in unzipHTML, the next entry has to be fetched by hand on every path through the
            // body, including each continue.
            for  ( ZipEntry zipEntry = zipStream.getNextEntry(); zipEntry != null; )
            {
               String entryName = zipEntry.getName();

               // Skip entries whose original name starts with "__" or "."
               // Ignore __MACOSX, .DS_Store, etc

               if  ( entryName.startsWith( "__" ) || entryName.startsWith( "." ))
               {
                  zipEntry = zipStream.getNextEntry();
                  continue;
               }

               // Only an entry whose name equals the assets file name exactly, which means it sits
               // at the archive root, is moved. The same file nested in a folder keeps its path.
               if( entryName.equals( Constants.STRING_LOCAL_ASSETS_JSON_FILE ) )
               {
	        	   appFolderDirectory = new File( originalOPDirectory.getPath() + "/scripts" );
	        	   
	        	   // Rewriting the name before outputFile is built means the later file-name and
	        	   // containment checks apply to the rerouted path, for example "scripts/<assets
	        	   // file name>".
	        	   entryName = "scripts/" + entryName;
	        	   
	               if( appFolderDirectory.exists() )
	               {
	                  if ( !appFolderDirectory.isDirectory())
	                  {
	                     Exception e = new Exception( "Tried to unzip into a file instead of a directory." );

	                     e.printStackTrace();

	                     // This return happens inside the try block, so the finally block still
	                     // closes zipStream before false is returned.
	                     return false;
	                  }
	               }
	               else
	               {
	            	   appFolderDirectory.mkdir();
	               }
               }
               else if( entryName.startsWith("stickers") || entryName.startsWith("frames") || entryName.startsWith("stockPhotos") )
               {
	        	   // The prefix test has no trailing slash, so "stickers", "stickers/hat.png" and
	        	   // any name that merely starts with one of the three words are all rerouted.
	        	   imageFolderDirectory = new File( originalOPDirectory.getPath() + "/images" );
	        	   // For example "frames/summer/f1.png" becomes "images/frames/summer/f1.png", the
	        	   // layout that getPfFramesPath and its siblings expect when listing pack
	        	   // folders.
	        	   entryName = "images/" + entryName;
	        	   
	               if( imageFolderDirectory.exists() )
	               {
	                  if ( !imageFolderDirectory.isDirectory())
	                  {
	                     Exception e = new Exception( "Tried to unzip into a file instead of a directory." );

	                     e.printStackTrace();

	                     return false;
	                  }
	               }
	               else
	               {
	            	   imageFolderDirectory.mkdir();
	               }
               }

               // Entries that match neither rule keep their own path relative to outputDirectory,
               // just as unzipHTML would place them.
               File outputFile  =  new File( outputDirectory , entryName );

               String fileName  =  outputFile.getName();

               // Skip entries whose eventual file name starts with "__" or "."
               // Ignore __MACOSX, .DS_Store, etc

               if  ( fileName.startsWith( "__" ) || fileName.startsWith( "." ))
               {
                  zipEntry = zipStream.getNextEntry();
                  continue;
               }

               // Runs after rerouting, so the containment test sees the final path, "images/" or
               // "scripts/" prefix included.
               if  ( !isInsideDirectory( outputDirectory , outputFile ))
               {
                  zipEntry = zipStream.getNextEntry();
                  continue;
               }

               // Unlike unzipHTML, no .nomedia files are created here. Only folders and file
               // contents are written.
               if  ( zipEntry.isDirectory() )
               {
                  outputFile.mkdir();
               }

               File  outputFileParent  =  outputFile.getParentFile();

               // Creates every missing ancestor, for example images/stickers/<pack>/ for a sticker
               // file whose folder entry came later in the archive or was never stored.
               outputFileParent.mkdirs();

               if  ( !zipEntry.isDirectory() )
               {
                  FileOutputStream  fos                =  new FileOutputStream( outputFile );

                  byte  BUFFER[]                       =  new byte[ BUFFER_SIZE ];
                  int   readCount                      =  zipStream.read( BUFFER );

                  while(  readCount != -1  )
                  {
                     fos.write( BUFFER , 0 , readCount );

                     readCount  =  zipStream.read( BUFFER );
                  }

                  fos.flush();

                  FileDescriptor fd    =  fos.getFD();

                  fd.sync();

                  fos.close();
               }

               zipEntry = zipStream.getNextEntry();
            }

            // As in unzipHTML, any IOException leaves this unset, and files already extracted are
            // not removed.
            bExtracted  =  true;
         }
         catch ( FileNotFoundException fileNotFoundException )
         {
            fileNotFoundException.printStackTrace();
            bExtracted  =  false;
         }
         catch ( SyncFailedException syncFailedException )
         {
            syncFailedException.printStackTrace();
            bExtracted  =  false;
         }
         catch ( IOException ioException )
         {
            ioException.printStackTrace();
            bExtracted  =  false;
         }
         finally
         {
            try
            {
               zipStream.close();
            }
            catch ( IOException ioExceptionZipStream )
            {
            }
         }
      }

      return(  bExtracted  );
   }

   /**
    * Compares canonical paths, which resolve "..", "." and symlinks. Appending the separator stops
    * a sibling prefix from passing: with directory /data/pf, the file /data/pfx/a gives
    * "/data/pfx/a", which does not start with "/data/pf/". getCanonicalPath can throw IOException,
    * which the unzip methods catch as a failed extraction.
    */
   private static boolean isInsideDirectory( File directory , File file ) throws IOException
   {
      String directoryPath = directory.getCanonicalPath();
      String filePath = file.getCanonicalPath();

      return filePath.equals( directoryPath ) || filePath.startsWith( directoryPath + File.separator );
   }

   /**
    * Reads a wrapped assets file and parses it with Jackson. Returns null if the file cannot be
    * read or the remaining text is not valid JSON for AssetsObject, so callers treat null as "no
    * usable assets file".
    */
   public static AssetsObject convertFileToAssetsObject( File jsonFile )
   {
      String rawFileContent = null;

      try
      {
         // get input stream
         InputStream inputStream = new FileInputStream(jsonFile);

         // create a buffered reader that will handle BOM
         BOMInputStream bOMInputStream = new BOMInputStream(inputStream);
         // BOMInputStream drops a leading byte order mark so Jackson does not see it as a stray
         // character. When no mark is found, getBOM returns null and UTF-8 is assumed.
         ByteOrderMark bom = bOMInputStream.getBOM();
         String charsetName = bom == null ? "UTF-8" : bom.getCharsetName();
         // The decoded characters are read into a buffer sized from available() plus a margin, in
         // a single read call.
         InputStreamReader reader = new InputStreamReader(new BufferedInputStream(bOMInputStream), charsetName);

         // read file into buffer
         char[] buffer = new char[bOMInputStream.available() + 16];
         reader.read(buffer);
         // Closing the underlying FileInputStream is enough here; the BOM, buffered and reader
         // wrappers hold no native resources of their own.
         inputStream.close();

         rawFileContent = new String(buffer);
      }
      catch ( UnsupportedEncodingException ueio )
      {
    	  ueio.printStackTrace();
      }
      catch ( IOException ioe )
      {
         ioe.printStackTrace();
      }

      AssetsObject currentAssetsObject = null;

      if ( rawFileContent != null )
      {
         // Undoes the wrapper that saveJsonStringToFile adds for ASSETS. For example
         // "getAssetsJSON({\"version\":3});\n" becomes "{\"version\":3}". Every occurrence of each
         // token is removed, not just the outer ones.
         rawFileContent = rawFileContent.replace( "getAssetsJSON(" , "");
         rawFileContent = rawFileContent.replace( ");" , "");
         rawFileContent = rawFileContent.replace( "\n" , "" );

         ObjectMapper om = new ObjectMapper();

         try
         {
            // The anonymous TypeReference subclass keeps the full generic type at runtime so
            // Jackson knows what to build.
            currentAssetsObject = om.readValue(rawFileContent, new TypeReference<AssetsObject>() {});
         }
         catch ( IOException e )
         {
            e.printStackTrace();
         }
      }

      return(  currentAssetsObject  );
   }

   /**
    * Reads a gallery file written by saveJsonStringToFile with JsonType.GALLERY and returns its
    * list of string maps. Returns null when the file is missing or unreadable, or when the text
    * does not parse.
    */
   public static ArrayList<HashMap<String , String>> fetchCurrentGalleryObject(File jsonFile )
   {
      String                  sCurrentJsonPull        =  null;

      try
      {
         FileInputStream  fis     =  new FileInputStream( jsonFile );
         // available() gives the full size for a local file, so the buffer is made large enough
         // for the whole file, which is then read with one call.
         int              size    =  fis.available();
         byte[]           buffer  =  new byte[ size ];

         fis.read( buffer );
         fis.close();

         sCurrentJsonPull  =  new String( buffer );
      }
      catch  (  IOException PfJsonException  )
      {
         PfJsonException.printStackTrace();
      }

      ArrayList<HashMap<String , String>>      hmCurrentGalleryPurchasesAndDownloads     =  null;

      if(  sCurrentJsonPull !=  null  )
      {
         String                  sCurrentGalleryJSON     =  sCurrentJsonPull               ;
         // Strips the GALLERY wrapper, for example
         // "getGalleryJSON([{\"thumb\":\"galleryPhotos/a.jpg\"}]);" becomes the bare array.
         sCurrentGalleryJSON     =  sCurrentGalleryJSON.replace( "getGalleryJSON("  ,  "" );
         sCurrentGalleryJSON     =  sCurrentGalleryJSON.replace(            ");"  ,  ""  );
         sCurrentGalleryJSON     =  sCurrentGalleryJSON.replace(            "\n"  ,  ""  );
         ObjectMapper            om                         =  new ObjectMapper(    );

         try
         {
            // Each map is expected to hold only string values, such as the "thumb" entries written
            // by updateGalleryJsonWithGalleryFolderContent.
            hmCurrentGalleryPurchasesAndDownloads  =  om.readValue( sCurrentGalleryJSON  ,  new TypeReference< ArrayList< HashMap< String , String > > >(){}      );
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }

      return(  hmCurrentGalleryPurchasesAndDownloads  );
   }

   /**
    * Loads the download queue file from the scripts folder. Returns null when context is null, the
    * file is missing or unreadable, or the JSON does not parse.
    */
   public static DownloadQueueObject fetchCurrentDownloadQueue( Context context )
   {
      DownloadQueueObject currentDownlodQueueObject = null;

      if ( context != null )
      {
         String currentJsonPull = null;

         // String.format fills the %1$s slot of the scripts path template with the queue file
         // name.
         File downloadQueueJsonFile = new File(String.format(PfFileUtils.getPfScriptsJSONPath(context.getApplicationContext()), Constants.STRING_LOCAL_DOWNLOAD_QUEUE_JSON_FILE));

         try
         {
            FileInputStream fis = new FileInputStream(downloadQueueJsonFile);
            int size = fis.available();
            byte[] buffer = new byte[size];

            fis.read(buffer);
            fis.close();

            currentJsonPull = new String(buffer);
         }
         catch ( IOException PfJsonException )
         {
            PfJsonException.printStackTrace();
         }

         // No wrapper is stripped here, because saveJsonStringToFile writes the download queue
         // without one.
         if ( currentJsonPull != null )
         {
            ObjectMapper om = new ObjectMapper();

            try
            {
               currentDownlodQueueObject = om.readValue(currentJsonPull, new TypeReference<DownloadQueueObject>() {});
            }
            catch ( IOException e )
            {
               e.printStackTrace();
            }
         }
      }

      return currentDownlodQueueObject;
   }

   /**
    * Serializes updaterObj with Jackson and writes it to the file chosen by type, overwriting what
    * was there. Returns false when context is null, serialization fails, type is null, or the
    * write throws.
    */
   public static boolean saveJsonStringToFile(Context context, JsonType type, Object updaterObj)
   {
      boolean bSaved = false;

      if ( context != null )
      {
         // A new mapper is made on each call, so any settings on it stay local to this save.
         ObjectWriter ow = new ObjectMapper().writer();
         String jsonString = null;

         try
         {
            jsonString = ow.writeValueAsString(updaterObj);
         }
         catch(IOException e)
         {
            e.printStackTrace();

            return bSaved;
         }

         StringBuilder sb = new StringBuilder();

         // The wrapper turns the file into a JavaScript call. An object saved as {"a":1} becomes
         // getAssetsJSON({"a":1}); for ASSETS, getGalleryJSON({"a":1}); for GALLERY, and plain
         // {"a":1} for the queue.
         if ( type == JsonType.ASSETS )
         {
            sb.append("getAssetsJSON(");
         }
         else if ( type == JsonType.GALLERY )
         {
            sb.append("getGalleryJSON(");
         }

         sb.append(jsonString);
         
         // A null type also gets the closing ");" here, but it reaches the final else below and
         // returns false before anything is written.
         if ( type != JsonType.DOWNLOAD_QUEUE )
         {
        	 sb.append(");");
         }

         File currentJSONFile = null;

         // All three files sit in the scripts folder under the PhotoFlair base path; only the file
         // name changes with type.
         if ( type == JsonType.ASSETS )
         {
            currentJSONFile = new File(String.format(PfFileUtils.getPfScriptsJSONPath(context.getApplicationContext()), Constants.STRING_LOCAL_ASSETS_JSON_FILE));
         }
         else if ( type == JsonType.GALLERY )
         {
            currentJSONFile = new File(String.format(PfFileUtils.getPfScriptsJSONPath(context.getApplicationContext()), Constants.STRING_LOCAL_GALLERY_JSON_FILE));
         }
         else if ( type == JsonType.DOWNLOAD_QUEUE )
         {
            currentJSONFile = new File(String.format(PfFileUtils.getPfScriptsJSONPath(context.getApplicationContext()), Constants.STRING_LOCAL_DOWNLOAD_QUEUE_JSON_FILE));
         }
         else
         {
            return bSaved;
         }

         try
         {
            // createNewFile does not create parent folders. If scripts/ is missing, it throws
            // IOException, which is caught below and leaves bSaved false.
            currentJSONFile.createNewFile();
            // FileWriter truncates an existing file, so the previous JSON is fully replaced and
            // nothing is appended.
            FileWriter out = new FileWriter( currentJSONFile );
            out.write( sb.toString() );
            out.close();
            bSaved = true;
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }

      return bSaved;
   }

   /**
    * Turns a remote assets file into the local assets file. Each pack's version becomes its store
    * version, and with reset the local version is set to 0 so that every pack counts as not
    * downloaded. Returns false when context is null, the remote file does not parse, or the save
    * fails.
    */
   public static boolean addStoreVersionToAssetsJson(Context context, File remoteAssets, boolean reset)
   {
      boolean savedAssetsJson = false;

      if ( context != null )
      {
         AssetsObject  currentRemoteAssetsObject = convertFileToAssetsObject( remoteAssets );

         if ( currentRemoteAssetsObject != null )
         {
            HashMap<String, StickerObject> stickerHash = currentRemoteAssetsObject.getStickerHash();
            HashMap<String, FrameObject> frameHash = currentRemoteAssetsObject.getFrameHash();
            HashMap<String, StockPhotoObject> stockPhotoHash = currentRemoteAssetsObject.getStockPhotoHash();

            // For example, a sticker pack with version 4 ends with storeVersion 4, and with
            // version 0 when reset is true or still 4 when it is false.
            for ( StickerObject stickerObject : stickerHash.values() )
            {
                stickerObject.setStoreVersion(stickerObject.getVersion());

                if(reset)
                {
                    stickerObject.setVersion(0);
                }
            }

            for ( FrameObject frameObject : frameHash.values() )
            {
                frameObject.setStoreVersion(frameObject.getVersion());

                if(reset)
                {
                    frameObject.setVersion(0);
                }
            }

            for ( StockPhotoObject stockPhotoObject : stockPhotoHash.values() )
            {
                stockPhotoObject.setStoreVersion(stockPhotoObject.getVersion());

                if(reset)
                {
                    stockPhotoObject.setVersion(0);
                }
            }

            // save newly minted local assets
            savedAssetsJson = saveJsonStringToFile(context, PfFileUtils.JsonType.ASSETS, currentRemoteAssetsObject);
         }
      }

      return(  savedAssetsJson  );
   }

   /**
    * Rebuilds the local assets file from what is actually on disk. It records the auto-frame
    * setting, lists each pack's files, sets version 0 for packs with no files, sets the stickers
    * and frames flags in config, then regenerates the download queue and saves the assets. Returns
    * false if context is null, the local assets file does not parse, or the save fails.
    */
   public static boolean updateAssetsJsonWithDownloadedPacksInfo( Context context )
   {
      boolean savedAssetsJson = false;

      if ( context != null )
      {
         AssetsObject  currentLocalAssetsObject = convertFileToAssetsObject( new File(String.format(PfFileUtils.getPfScriptsJSONPath(context.getApplicationContext()), Constants.STRING_LOCAL_ASSETS_JSON_FILE)) );

         if ( currentLocalAssetsObject != null )
         {
        	 // The flag is stored in the config map that is saved with the assets, so whatever
        	 // reads that file sees the current auto-frame setting.
        	 Boolean autoFrameEnabled = PhotoFlairInstance.getInstance().isAutoFrameEnabled();
        	 currentLocalAssetsObject.getConfig().put("frameRequired", autoFrameEnabled);

            HashMap<String, StickerObject> stickerHash = currentLocalAssetsObject.getStickerHash();

            int totalNumberOfStickers = 0;

            for ( Map.Entry<String, StickerObject> jsonStickerEntry : stickerHash.entrySet() )
            {
                // Each pack's map key names its folder, for example key "summer" maps to
                // .../images/stickers/summer.
                File stickerDir = new File(String.format(PfFileUtils.getPfStickersPath(context), jsonStickerEntry.getKey()));
                File[] stickerDirFiles = stickerDir.listFiles();

                StickerObject stickerObject = jsonStickerEntry.getValue();

                // listFiles returns null when the folder does not exist, and that case is handled
                // the same as an empty folder: the pack's version becomes 0.
                if ( stickerDirFiles != null && stickerDirFiles.length > 0 )
                {
                    ArrayList<String> stickerNameArray = new ArrayList<String>();

                    for ( File stickerFile : stickerDirFiles )
                    {
                        String stickerZipFile = stickerFile.getName();

                        // Any name containing "-pack" is left out. For example "summer-pack.zip"
                        // is excluded and "hat.png" is kept. Only the kept names count toward the
                        // total.
                        if ( !stickerZipFile.contains( "-pack" ))
                        {
                            stickerNameArray.add(stickerZipFile);
                        }
                    }

                    stickerObject.setFiles(stickerNameArray);
                    totalNumberOfStickers += stickerNameArray.size();
                }
                else
                {
                    // Version 0 marks the pack as not downloaded. generateDownloadQueue then
                    // queues it only when the store is disabled and its store version is above 0.
                    // The file list already in the JSON is left as it was.
                    stickerObject.setVersion( 0 );
                }
            }

            // The flag is true as soon as any sticker pack has at least one file listed; pack
            // folders with no listed files add nothing.
            if(totalNumberOfStickers <= 0)
            {
               currentLocalAssetsObject.getConfig().put("stickers", false);
            }
            else
            {
               currentLocalAssetsObject.getConfig().put("stickers", true);
            }

            HashMap<String, FrameObject> frameHash = currentLocalAssetsObject.getFrameHash();

            int totalNumberOfFrames = 0;

            for ( Map.Entry<String, FrameObject> jsonFrameEntry: frameHash.entrySet() )
            {
                File frameDir = new File(String.format(PfFileUtils.getPfFramesPath(context), jsonFrameEntry.getKey()));
                File[] frameDirFiles = frameDir.listFiles();

                FrameObject frameObject = jsonFrameEntry.getValue();

                if ( frameDirFiles != null && frameDirFiles.length > 0 )
                {
                    ArrayList<String> frameNameArray = new ArrayList<String>();

                    for ( File frameFile : frameDirFiles )
                    {
                        String frameZipFile = frameFile.getName();

                        if ( !frameZipFile.contains( "-pack" ))
                        {
                           frameNameArray.add(frameZipFile);
                        }
                    }

                    totalNumberOfFrames += frameNameArray.size();
                    frameObject.setFiles(frameNameArray);
                }
                else
                {
                    frameObject.setVersion(0);
                }
            }

            // One frame is discounted when auto-frame is on. For example, a single frame file
            // gives 1 - 1 = 0, so "frames" becomes false, while two files give 1 and "frames"
            // stays true.
            if(autoFrameEnabled)
            {
               totalNumberOfFrames--;
            }

            if(totalNumberOfFrames <= 0)
            {
               currentLocalAssetsObject.getConfig().put("frames", false);
            }
            else
            {
               currentLocalAssetsObject.getConfig().put("frames", true);
            }

            HashMap<String, StockPhotoObject> stockPhotoHash = currentLocalAssetsObject.getStockPhotoHash();

            for ( Map.Entry<String, StockPhotoObject> jsonPhotoEntry: stockPhotoHash.entrySet() )
            {
                File stockPhotoDir = new File(String.format(PfFileUtils.getPfStockPhotosPath(context), jsonPhotoEntry.getKey()));
                File[] stockPhotoDirFiles = stockPhotoDir.listFiles();

                StockPhotoObject stockPhotoObject = jsonPhotoEntry.getValue();

                // Stock photo packs get no count and no config flag, only a file list and a
                // possible version reset.
                if ( stockPhotoDirFiles != null && stockPhotoDirFiles.length > 0 )
                {
                    ArrayList<HashMap<String, String>> stockPhotoNameArray = new ArrayList<HashMap<String, String>>();

                    for ( File stockPhotoFile : stockPhotoDirFiles )
                    {
                        String stockPhotoZipFile = stockPhotoFile.getName();

                        if ( !stockPhotoZipFile.contains( "-pack" ))
                        {
                            HashMap<String, String> images = new HashMap<String, String>();
                            // Each entry is a map with a single "image" key holding a path
                            // relative to the PhotoFlair base folder, for example
                            // "images/stockPhotos/city/p1.jpg" for key "city" and file "p1.jpg".
                            images.put("image", "images/stockPhotos/" + jsonPhotoEntry.getKey() + "/" + stockPhotoZipFile);
                            stockPhotoNameArray.add(images);
                        }
                    }

                    stockPhotoObject.setFiles(stockPhotoNameArray);
                }
                else
                {
                    stockPhotoObject.setVersion(0);
                }
            }

            // The queue is built from this in-memory object, so it reflects the version resets
            // made above even though the assets file is only saved on the next line.
            generateDownloadQueue(context, currentLocalAssetsObject);

            // save newly minted local assets
            savedAssetsJson = saveJsonStringToFile(context, PfFileUtils.JsonType.ASSETS, currentLocalAssetsObject);
         }
      }

      return(  savedAssetsJson  );
   }

   /**
    * Lists every file in the gallery photos folder into the gallery JSON and returns how many
    * entries were found. Returns 0 when context is null or the folder is empty or missing.
    */
   public static int updateGalleryJsonWithGalleryFolderContent( Context context )
   {
      int returnValue = 0;

      if ( context != null )
      {
         // Filling the %1$s slot with "" leaves a path ending in "galleryPhotos/", which File
         // treats as the folder itself.
         File galleryPhotosDir = new File(String.format(getPfGalleryPhotosPath(context), ""));
         File[] galleryDirFiles = galleryPhotosDir.listFiles();

         ArrayList<HashMap<String, String>> currentGalleryArray = new ArrayList<HashMap<String, String>>();

         if ( galleryDirFiles != null && galleryDirFiles.length > 0 )
         {
            // Counts every entry listed, so any subfolder or non-image file in the folder is
            // counted as a photo too.
            returnValue = galleryDirFiles.length;

            for ( File galleryPhotoFile : galleryDirFiles )
            {
               String photoName = galleryPhotoFile.getName();

               HashMap<String, String> imageHash = new HashMap<String, String>();
               // The path is relative to the PhotoFlair base folder, for example
               // "galleryPhotos/img1.jpg".
               imageHash.put("thumb", "galleryPhotos/" + photoName);

               currentGalleryArray.add(imageHash);
            }
         }

         // Runs even when no files were found, so an empty gallery is saved as
         // "getGalleryJSON([]);" and replaces any older list. The save result is not reported to
         // the caller.
         saveJsonStringToFile(context, PfFileUtils.JsonType.GALLERY, currentGalleryArray);
      }

      return(  returnValue  );
   }

   /**
    * Writes a new download queue file holding the packs that need downloading. When
    * currentLocalAssetsObject is null it is loaded from the local assets file. Returns false if
    * context is null, no assets object is available, or the save fails.
    */
   public static boolean generateDownloadQueue( Context context, AssetsObject currentLocalAssetsObject)
   {
      boolean bGenerated    =  false;

      if(  context  !=  null  )
      {
    	 // Reassigning the parameter only changes the local reference; the caller's variable is
    	 // unaffected.
    	 if ( currentLocalAssetsObject == null )
         {
            currentLocalAssetsObject =  convertFileToAssetsObject( new File(String.format(PfFileUtils.getPfScriptsJSONPath(context.getApplicationContext()), Constants.STRING_LOCAL_ASSETS_JSON_FILE)) );
         }

         if ( currentLocalAssetsObject != null )
         {
            // The queue is built fresh each time, so packs that no longer qualify drop out of the
            // saved file.
            DownloadQueueObject currentDownloadQueueObject = new DownloadQueueObject();

            HashMap<String, StickerObject> stickerHash = currentLocalAssetsObject.getStickerHash();

            // In Java && binds tighter than ||, so this test is (store off and version <
            // storeVersion) or (version != 0 and version < storeVersion). For example, with the
            // store on, version 0 and storeVersion 2 the pack is not queued, while version 1 and
            // storeVersion 2 it is. With the store off, version 0 and storeVersion 2 it is queued.
            for ( Map.Entry<String, StickerObject> stickerEntry: stickerHash.entrySet() )
            {
               //if the store is not enabled and the local version is less than store version put it in queue
               //or
               //if local version is not 0 and is less than store version then put it in the queue
               if ( !PhotoFlairInstance.getInstance().isStoreEnabled() && stickerEntry.getValue().getVersion() < stickerEntry.getValue().getStoreVersion() ||
                  stickerEntry.getValue().getVersion() != 0 && stickerEntry.getValue().getVersion() < stickerEntry.getValue().getStoreVersion() )
               {
                  currentDownloadQueueObject.getStickerHash().put(stickerEntry.getKey(), stickerEntry.getValue());
               }
            }

            HashMap<String, FrameObject> frameHash = currentLocalAssetsObject.getFrameHash();

            // The two separate ifs below give the same result as the single combined test used for
            // stickers. When both match, the second put just replaces the first under the same
            // key.
            for ( Map.Entry<String, FrameObject> frameEntry : frameHash.entrySet())
            {
               if ( !PhotoFlairInstance.getInstance().isStoreEnabled() && frameEntry.getValue().getVersion() < frameEntry.getValue().getStoreVersion() )
               {
                  currentDownloadQueueObject.getFrameHash().put( frameEntry.getKey(), frameEntry.getValue() );
               }

               if ( frameEntry.getValue().getVersion() != 0 && frameEntry.getValue().getVersion() < frameEntry.getValue().getStoreVersion() )
               {
                  currentDownloadQueueObject.getFrameHash().put( frameEntry.getKey(), frameEntry.getValue() );
               }
            }

            HashMap<String, StockPhotoObject> stockPhotoHash = currentLocalAssetsObject.getStockPhotoHash();

            for ( Map.Entry<String, StockPhotoObject> stockPhotoEntry: stockPhotoHash.entrySet() )
            {
               if ( !PhotoFlairInstance.getInstance().isStoreEnabled() && stockPhotoEntry.getValue().getVersion() < stockPhotoEntry.getValue().getStoreVersion() )
               {
                  currentDownloadQueueObject.getStockPhotoHash().put( stockPhotoEntry.getKey(), stockPhotoEntry.getValue() );
               }

               if ( stockPhotoEntry.getValue().getVersion() != 0 && stockPhotoEntry.getValue().getVersion() < stockPhotoEntry.getValue().getStoreVersion() )
               {
                  currentDownloadQueueObject.getStockPhotoHash().put( stockPhotoEntry.getKey(), stockPhotoEntry.getValue() );
               }
            }

            // The queue object is written bare, without a wrapper, which is the form
            // fetchCurrentDownloadQueue reads back.
            bGenerated  =  saveJsonStringToFile(  context  ,  PfFileUtils.JsonType.DOWNLOAD_QUEUE  ,  currentDownloadQueueObject  );
         }
      }

      return(  bGenerated  );
   }

   /**
    * Merges a remote assets file into the local one and saves the result. Returns false if either
    * argument is null, the remote file does not parse, or the final save fails. Returns true
    * without writing anything when both top-level versions are equal.
    */
   public static boolean compareLocalAssetsToRemoteAssets( Context context, File remoteAssets )
   {
      boolean bComparedSuccessfully = false;

      if ( context != null && remoteAssets != null )
      {
         AssetsObject currentRemoteAssetsObject = convertFileToAssetsObject( remoteAssets );
         AssetsObject currentLocalAssetsObject = convertFileToAssetsObject( new File(String.format(PfFileUtils.getPfScriptsJSONPath(context.getApplicationContext()), Constants.STRING_LOCAL_ASSETS_JSON_FILE)) );

         // A remote file that fails to parse leaves local files untouched.
         if ( currentRemoteAssetsObject == null )
         {
            bComparedSuccessfully = false;
         }
         else if ( currentLocalAssetsObject == null )
         {
            // With no usable local assets, the remote file is saved as the local one with every
            // version reset to 0. The rebuild on the next line then reads that file back, so this
            // call must come first. Its own return value is not checked; the result comes from the
            // rebuild.
            addStoreVersionToAssetsJson(context, remoteAssets, true);

            bComparedSuccessfully = updateAssetsJsonWithDownloadedPacksInfo( context );
         }
         else if ( currentLocalAssetsObject.getVersion() == currentRemoteAssetsObject.getVersion() )
         {
            // Only the top-level version is compared. Pack-level changes under an unchanged
            // top-level version are not merged.
            bComparedSuccessfully = true;
         }
         else
         {
            // Each of the three merge loops below handles one pack kind the same way: new remote
            // packs are added as not downloaded, and known packs take the remote display and
            // purchase fields.
            HashMap<String, StickerObject> remoteStickerHash = currentRemoteAssetsObject.getStickerHash();

            for ( Map.Entry<String, StickerObject> remoteStickerEntry: remoteStickerHash.entrySet() )
            {
               StickerObject localStickerObject = currentLocalAssetsObject.getStickerHash().get(remoteStickerEntry.getKey());

               // A remote pack unknown locally is inserted as the remote object itself, so it and
               // currentRemoteAssetsObject share that instance from here on.
               if ( localStickerObject == null )
               {
                  localStickerObject = remoteStickerEntry.getValue();
                  // For example, a new remote pack at version 5 is stored with storeVersion 5 and
                  // version 0.
                  localStickerObject.setStoreVersion(localStickerObject.getVersion());

                  // Set local version to 0 so that it differs from the storeVersion
                  localStickerObject.setVersion(0);

                  currentLocalAssetsObject.getStickerHash().put(remoteStickerEntry.getKey(), localStickerObject);
               }
               else
               {
                  // Name, description, price and the two IAP fields are always copied from remote.
                  // The local version and file list are kept, because they describe what is on
                  // disk.
                  StickerObject remoteObject = remoteStickerEntry.getValue();
                  localStickerObject.setName(remoteObject.getName());
                  localStickerObject.setDescription(remoteObject.getDescription());
                  localStickerObject.setPrice(remoteObject.getPrice());
                  localStickerObject.setAndroidIAP(remoteObject.getAndroidIAP());
                  localStickerObject.setIosIAP(remoteObject.getIosIAP());

                  // The store version only rises when remote is ahead of the local version. For
                  // example, local 2 and remote 3 give storeVersion 3, and the queue generated
                  // below will list the pack. When remote is not ahead, the old storeVersion is
                  // kept.
                  if ( remoteObject.getVersion() > localStickerObject.getVersion() )
                     localStickerObject.setStoreVersion(remoteObject.getVersion());
               }
            }

            HashMap<String, FrameObject> remoteFrameHash = currentRemoteAssetsObject.getFrameHash();

            for ( Map.Entry<String, FrameObject> remoteFrameEntry: remoteFrameHash.entrySet() )
            {
               FrameObject localFrameObject = currentLocalAssetsObject.getFrameHash().get(remoteFrameEntry.getKey());

               if ( localFrameObject == null )
               {
                  localFrameObject = remoteFrameEntry.getValue();
                  localFrameObject.setStoreVersion(localFrameObject.getVersion());

                  // Set local version to 0 so that it differs from the storeVersion
                  localFrameObject.setVersion(0);

                  currentLocalAssetsObject.getFrameHash().put(remoteFrameEntry.getKey(), localFrameObject);
               }
               else
               {
                  FrameObject remoteFrameObject = remoteFrameEntry.getValue();
                  localFrameObject.setName(remoteFrameObject.getName());
                  localFrameObject.setDescription(remoteFrameObject.getDescription());
                  localFrameObject.setPrice(remoteFrameObject.getPrice());
                  localFrameObject.setAndroidIAP(remoteFrameObject.getAndroidIAP());
                  localFrameObject.setIosIAP(remoteFrameObject.getIosIAP());

                  if ( remoteFrameObject.getVersion() > localFrameObject.getVersion() )
                     localFrameObject.setStoreVersion(remoteFrameObject.getVersion());
               }
            }

            HashMap<String, StockPhotoObject> remoteStockPhotoHash = currentRemoteAssetsObject.getStockPhotoHash();

            for ( Map.Entry<String, StockPhotoObject> remoteStockPhotoEntry: remoteStockPhotoHash.entrySet() )
            {
               StockPhotoObject localStockPhotoObject = currentLocalAssetsObject.getStockPhotoHash().get(remoteStockPhotoEntry.getKey());

               if ( localStockPhotoObject == null )
               {
                  localStockPhotoObject = remoteStockPhotoEntry.getValue();
                  localStockPhotoObject.setStoreVersion(localStockPhotoObject.getVersion());

                  // Set local version to 0 so that it differs from the storeVersion
                  localStockPhotoObject.setVersion(0);

                  currentLocalAssetsObject.getStockPhotoHash().put(remoteStockPhotoEntry.getKey(), localStockPhotoObject);
               }
               else
               {
                  StockPhotoObject remoteStockPhotoObject = remoteStockPhotoEntry.getValue();
                  localStockPhotoObject.setName(remoteStockPhotoObject.getName());
                  localStockPhotoObject.setDescription(remoteStockPhotoObject.getDescription());
                  localStockPhotoObject.setPrice(remoteStockPhotoObject.getPrice());
                  localStockPhotoObject.setAndroidIAP(remoteStockPhotoObject.getAndroidIAP());
                  localStockPhotoObject.setIosIAP(remoteStockPhotoObject.getIosIAP());

                  if ( remoteStockPhotoObject.getVersion() > localStockPhotoObject.getVersion() )
                     localStockPhotoObject.setStoreVersion(remoteStockPhotoObject.getVersion());
               }
            }

            // Remove local packs that are missing from the remote assets and have version 0

            HashMap<String, StickerObject> localStickerHash = currentLocalAssetsObject.getStickerHash();

            // An explicit Iterator is used so entries can be removed while walking the map;
            // removing through the map inside a for-each would throw
            // ConcurrentModificationException.
            for ( Iterator<Map.Entry<String, StickerObject>> localStickerIterator = localStickerHash.entrySet().iterator(); localStickerIterator.hasNext(); )
            {
               Map.Entry<String, StickerObject> localStickerEntry = localStickerIterator.next();
               StickerObject remoteStickerObject = currentRemoteAssetsObject.getStickerHash().get(localStickerEntry.getKey());

               // A pack that is gone from remote is dropped only if it was never downloaded
               // (version 0). Downloaded packs stay listed even after the store removes them.
               // Packs just added from remote are also version 0, but they exist in remote and are
               // kept.
               if ( remoteStickerObject == null && localStickerEntry.getValue().getVersion() == 0 )
               {
                  localStickerIterator.remove();
               }
            }

            HashMap<String, FrameObject> localFrameHash = currentLocalAssetsObject.getFrameHash();

            for ( Iterator<Map.Entry<String, FrameObject>> localFrameIterator = localFrameHash.entrySet().iterator(); localFrameIterator.hasNext(); )
            {
               Map.Entry<String, FrameObject> localFrameEntry = localFrameIterator.next();
               FrameObject remoteFrameObject = currentRemoteAssetsObject.getFrameHash().get(localFrameEntry.getKey());

               if (  remoteFrameObject == null && localFrameEntry.getValue().getVersion() == 0 )
               {
                  localFrameIterator.remove();
               }
            }

            HashMap<String, StockPhotoObject> localStockPhotoHash = currentLocalAssetsObject.getStockPhotoHash();

            for ( Iterator<Map.Entry<String, StockPhotoObject>> localStockPhotoIterator = localStockPhotoHash.entrySet().iterator(); localStockPhotoIterator.hasNext(); )
            {
               Map.Entry<String, StockPhotoObject> localStockPhotoEntry = localStockPhotoIterator.next();
               StockPhotoObject remoteStockPhotoObject = currentRemoteAssetsObject.getStockPhotoHash().get(localStockPhotoEntry.getKey());

               if ( remoteStockPhotoObject == null && localStockPhotoEntry.getValue().getVersion() == 0 )
               {
                  localStockPhotoIterator.remove();
               }
            }

            // Copying the top-level version makes the next call with the same remote file take the
            // equal-version branch and return early. Config is replaced as a whole, so local-only
            // config keys are lost here until the next updateAssetsJsonWithDownloadedPacksInfo
            // writes them again.
            currentLocalAssetsObject.setVersion(currentRemoteAssetsObject.getVersion());
            currentLocalAssetsObject.setConfig(currentRemoteAssetsObject.getConfig());

            // The queue is built from the merged object before it is saved, so both files describe
            // the same state.
            generateDownloadQueue(context, currentLocalAssetsObject);

            // save newly minted local assets
            bComparedSuccessfully = saveJsonStringToFile(context, JsonType.ASSETS, currentLocalAssetsObject);
         }
      }

      return(  bComparedSuccessfully  );
   }

   /**
    * Marks finished downloads in the local assets file and returns whether that file was saved.
    * Returns false when context is null, the list is empty, or the local assets file does not
    * parse.
    */
   public static boolean updateVersionForNewlyDownloadedPacks(Context context, ArrayList<DownloadObject> downloadArray) {
      boolean bUpdatedSuccessfully = false;

      // An empty list returns false before anything is loaded, so "nothing to update" and "update
      // failed" look the same to the caller.
      if (context != null && downloadArray.size() != 0) {
         AssetsObject currentLocalAssetsObject = convertFileToAssetsObject(new File(String.format(PfFileUtils.getPfScriptsJSONPath(context.getApplicationContext()), Constants.STRING_LOCAL_ASSETS_JSON_FILE)));

         if (currentLocalAssetsObject != null) {
            HashMap<String, StickerObject> stickerHash = currentLocalAssetsObject.getStickerHash();
            HashMap<String, FrameObject> frameHash = currentLocalAssetsObject.getFrameHash();
            HashMap<String, StockPhotoObject> stockPhotoHash = currentLocalAssetsObject.getStockPhotoHash();

            for (StickerObject stickerObject: stickerHash.values()) {
               for (DownloadObject dlObject: downloadArray) {
                  // A download matches a pack only when its class is exactly the same and the
                  // names are equal. Matching is by the pack's name field, not its map key, so two
                  // packs of one kind with the same name would both be updated.
                  if (dlObject.getPackObject().getClass() == StickerObject.class && stickerObject.getName().equals(dlObject.getPackObject().getName())) {
                     // Setting version to storeVersion means the next queue generation no longer
                     // lists the pack. For example, version 2 and storeVersion 3 become version 3,
                     // and 3 < 3 is false.
                     stickerObject.setVersion(dlObject.getPackObject().getStoreVersion());
                  }
               }
            }

            for (FrameObject frameObject: frameHash.values()) {
               for (DownloadObject dlObject: downloadArray) {
                  if (dlObject.getPackObject().getClass() == FrameObject.class && frameObject.getName().equals(dlObject.getPackObject().getName())) {
                     frameObject.setVersion(dlObject.getPackObject().getStoreVersion());
                  }
               }
            }

            for (StockPhotoObject stockPhotoObject: stockPhotoHash.values()) {
               for (DownloadObject dlObject: downloadArray) {
                  if (dlObject.getPackObject().getClass() == StockPhotoObject.class && stockPhotoObject.getName().equals(dlObject.getPackObject().getName())) {
                     stockPhotoObject.setVersion(dlObject.getPackObject().getStoreVersion());
                  }
               }
            }

            // save newly minted local assets
            bUpdatedSuccessfully = saveJsonStringToFile(context, JsonType.ASSETS, currentLocalAssetsObject);
         }
      }

      return (bUpdatedSuccessfully);
   }

   // --------------------------------------------------------------------------------
   //	Constant Dir Structure
   // --------------------------------------------------------------------------------

   public static File getCacheDirectory( Context context, String folderName, boolean doNotCreate )
   {
     // Passes null as the subfolder, and null is skipped like an empty string, so the path ends at
     // folderName.
     return( getCacheDirectory( context, folderName, null, doNotCreate ));
   }

   /**
    * Builds <root>/[<custom base>/][<folder>/][<subfolder>/], where root is the external storage
    * folder plus the package name when storage is mounted writable, and the app's internal cache
    * folder otherwise. Empty or null parts are skipped. For example, with no custom base and
    * folder "photoflair" on internal storage, the result is <cacheDir>/photoflair/.
    */
   public static File getCacheDirectory( Context context, String folderName, String subFolderName, boolean doNotCreate )
   {
      String   customBaseDirectory  =  PhotoFlairInstance.getInstance().getCustomBaseDirectory();
      String   state                =  Environment.getExternalStorageState();
      boolean  mExternalStorageAvailable  =  false;
      boolean  mExternalStorageWriteable  =  false;

      // A read-only mount counts as unusable below, because the writable branch needs both flags;
      // in that state the internal cache is used instead.
      if ( Environment.MEDIA_MOUNTED.equals( state ))
      {
         // We can read and write the media
         mExternalStorageAvailable = mExternalStorageWriteable = true;
      }
      else if ( Environment.MEDIA_MOUNTED_READ_ONLY.equals( state ))
      {
         // We can only read the media
         mExternalStorageAvailable = true;
         mExternalStorageWriteable = false;
      }
      else
      {
         // Any other state: we can neither read nor write
         mExternalStorageAvailable = mExternalStorageWriteable = false;
      }

      File cacheDir;

      if(  mExternalStorageAvailable == true && mExternalStorageWriteable == true  )
      {
         // On external storage the package name is added so that each app gets its own folder; the
         // internal cache folder is already per-app.
         StringBuilder  sb =  new StringBuilder(  Environment.getExternalStorageDirectory().getAbsolutePath()  );

         sb.append(  File.separator  );
         sb.append(  context.getPackageName()  );
         sb.append(  File.separator  );

         if(  !PfStringUtils.isNullOrEmpty( customBaseDirectory )  )
         {
            sb.append(  customBaseDirectory       );
            sb.append(  File.separator  );
         }

         if(  !PfStringUtils.isNullOrEmpty(  folderName  )  )
         {
            sb.append(  folderName  );
            sb.append(  File.separator  );
         }

         if(  !PfStringUtils.isNullOrEmpty(  subFolderName  )  )
         {
            sb.append(  subFolderName  );
            sb.append(  File.separator  );
         }

         cacheDir  =  new File(  sb.toString()  );

         // doNotCreate only matters on this branch. The path getters pass true, so on external
         // storage they never create the folder.
         if(  !cacheDir.exists() && !doNotCreate  )
         {
            cacheDir.mkdirs();
         }
      }
      else
      {
         // The internal-cache branch has no doNotCreate check, so it creates the folder whenever
         // it is missing, whatever the caller asked.
         StringBuilder  sb =  new StringBuilder(  context.getCacheDir().getAbsolutePath()  );

         sb.append(  File.separator  );

         if(  !PfStringUtils.isNullOrEmpty( customBaseDirectory )  )
         {
            sb.append(  customBaseDirectory  );
            sb.append(  File.separator  );
         }

         if(  !PfStringUtils.isNullOrEmpty(  folderName  )  )
         {
            sb.append(  folderName  );
            sb.append(  File.separator  );
         }

         if(  !PfStringUtils.isNullOrEmpty(  subFolderName  )  )
         {
            sb.append(  subFolderName  );
            sb.append(  File.separator  );
         }

         cacheDir = new File(sb.toString());

         if(  !cacheDir.exists()  )
         {
            cacheDir.mkdirs();
         }
      }

      return(cacheDir);
   }

   /**
    * Used as folderName by every path getter below, so all PhotoFlair content lives under one
    * folder inside the cache root.
    */
   public static String getPfBaseFolder()
   {
      return(  "photoflair"  );
   }

   /**
    * A relative path that repeats the base folder name followed by galleryPhotos, with no cache
    * root in front.
    */
   public static String getPfGalleryPhotosFolder()
   {
      return(  "photoflair/galleryPhotos"  );
   }

   // --------------------------------------------------------------------------------
   //	Constant Pf Paths
   // --------------------------------------------------------------------------------

   public static String getPfScriptsJSONPath( Context context )
   {
      // File.getPath drops the trailing separator that getCacheDirectory built, so appending
      // "/scripts" does not produce a double slash.
      StringBuilder  sb =  new StringBuilder(  getCacheDirectory( context , getPfBaseFolder() , true ).getPath() );

      sb.append(  "/scripts"   );
      // The result is a String.format template: String.format(getPfScriptsJSONPath(ctx), name)
      // gives <base>/photoflair/scripts/<name>. Passing the result to other format calls untouched
      // would leave the literal %1$s in the path.
      sb.append(  "/%1$s"    );

      return(  sb.toString() );
   }

   /**
    * The template has its slot directly under the base folder, for example
    * <base>/photoflair/<name>.
    */
   public static String getPfScriptsPfBasePath( Context context )
   {
      StringBuilder  sb =  new StringBuilder(  getCacheDirectory( context , getPfBaseFolder() , true ).getPath() );

      sb.append(  "/%1$s"    );

      return(  sb.toString() );
   }

   /**
    * Filling the slot with a sticker pack key gives that pack's folder, which
    * updateAssetsJsonWithDownloadedPacksInfo lists. This matches where unzipStarterPack puts
    * "stickers/..." entries.
    */
   public static String getPfStickersPath( Context context )
   {
      StringBuilder  sb =  new StringBuilder(  getCacheDirectory( context , getPfBaseFolder() , true ).getPath() );

      sb.append(  "/images"          );
      sb.append(  "/stickers"        );
      sb.append(  "/%1$s"         );

      return(  sb.toString() );
   }

   /**
    * The frame pack folder template, <base>/photoflair/images/frames/<key>, which is the same
    * place that unzipStarterPack writes frame entries.
    */
   public static String getPfFramesPath( Context context )
   {
      StringBuilder  sb =  new StringBuilder(  getCacheDirectory( context , getPfBaseFolder() , true ).getPath() );

      sb.append(  "/images"          );
      sb.append(  "/frames"          );
      sb.append(  "/%1$s"           );

      return(  sb.toString()  );
   }

   public static String getPfStockPhotosPath( Context context )
   {
      StringBuilder  sb =  new StringBuilder(  getCacheDirectory( context, getPfBaseFolder(), true ).getPath() );

      sb.append(  "/images"           );
      sb.append(  "/stockPhotos"   );
      sb.append(  "/%1$s"    );

      return(  sb.toString()  );
   }

   /**
    * The gallery template; updateGalleryJsonWithGalleryFolderContent fills the slot with "" to get
    * the folder itself.
    */
   public static String getPfGalleryPhotosPath( Context context )
   {
      StringBuilder  sb =  new StringBuilder(  getCacheDirectory( context, getPfBaseFolder(), true ).getPath() );

      sb.append(  "/galleryPhotos"          );
      sb.append(  "/%1$s"           );

      return(  sb.toString()  );
   }

   public static String getPfTempZipPath( Context context )
   {
      StringBuilder  sb =  new StringBuilder( getCacheDirectory( context, getPfBaseFolder(), true ).getPath() );

      // A finished path with no %1$s slot, so it should be used as is and not passed through
      // String.format.
      sb.append(  "/temp_zip"              );

      return(  sb.toString()  );
   }

   /**
    * Scales the longer side to maxSize, keeping the aspect ratio. For example, 400x200 with maxSize
    * 100 gives a ratio of 2.0, so the result is 100x50, and 200x400 gives 50x100. A height of 0
    * makes the ratio infinite or NaN.
    */
   public static Bitmap getResizedBitmap( Bitmap image, int maxSize )
   {
      int width   =  image.getWidth();
      int height  =  image.getHeight();
      // The float division keeps the fraction; integer division would give 1 for a 300x200 image
      // instead of 1.5.
      float bitmapRatio = (float)width / (float) height;

      // Only strictly landscape images take this branch. A square image has ratio 1 and goes to
      // the else branch, so 50x50 with maxSize 100 becomes 100x100, meaning smaller images are
      // scaled up as well as down.
      if( bitmapRatio > 1 )
      {
        width  =  maxSize;
        // The cast truncates toward zero. For 300x200 with maxSize 100, 100 / 1.5 = 66.67 gives a
        // height of 66.
        height =  (int) (width / bitmapRatio);
      }
      else
      {
        height =  maxSize;
        width  =  (int) (height * bitmapRatio);
      }

      // The true flag turns on filtering, which smooths the scaled result.
      return  Bitmap.createScaledBitmap( image, width, height, true );
   }

// Encode the photo in a Base64 encoded string
   public static String convertJPEGBase64( Bitmap bitmapImage )
   {
      // A null bitmap gives an empty string instead of throwing, and the two other encoders below
      // do the same.
      String imageEncoded = "";

      if ( bitmapImage == null )
      {
         return( imageEncoded );
      }

      // The JPEG bytes are kept in memory only; nothing is written to disk.
      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      // JPEG at quality 60. The DEFAULT flag inserts line breaks every 76 chars.
      bitmapImage.compress(Bitmap.CompressFormat.JPEG, 60, bao);
      byte[] ba = bao.toByteArray();
      imageEncoded = Base64.encodeToString(ba, Base64.DEFAULT);

      return( imageEncoded );
   }

   /**
    * Base64-encodes the raw bytes of a file without decoding or recompressing them. A null file
    * gives an empty string.
    */
   public static String convertFileBase64( File imageFile )
   {
      String imageEncoded = "";

      if ( imageFile == null )
      {
         return( imageEncoded );
      }

      // The array is sized from the file length cast to int, and the file is then read into it
      // with a single read call.
      int    size = (int) imageFile.length();
      byte[] bytes = new byte[size];

      try
      {
    	 FileInputStream fis = new FileInputStream(imageFile);
    	 fis.read(bytes);
         fis.close();
         System.out.println("Done");
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }

      // NO_WRAP puts the whole encoding on one line, unlike the DEFAULT flag used by the two
      // bitmap encoders.
      imageEncoded = Base64.encodeToString(bytes, Base64.NO_WRAP);

      return( imageEncoded );
   }

   // Encode the sticker in a Base64 encoded string
   public static String convertStickerBase64( Bitmap bitmapImage )
   {
      // Returns an empty string for a null bitmap, which matches the other encoders.
      String imageEncoded = "";

      if ( bitmapImage == null )
      {
         return( imageEncoded );
      }

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless and keeps the alpha channel, which preserves sticker transparency; Android
      // ignores the quality value for PNG.
      bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
      byte[] b = baos.toByteArray();
      // DEFAULT inserts line breaks every 76 characters, just like convertJPEGBase64.
      imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

      return( imageEncoded );
   }


   // --------------------------------------------------------------------------------
   //	Constants
   // --------------------------------------------------------------------------------

   static final int  BUFFER_SIZE = 23*1024;

   /**
    * Chooses both the target file and the wrapper in saveJsonStringToFile: ASSETS and GALLERY are
    * written inside a JavaScript call, and DOWNLOAD_QUEUE as bare JSON.
    */
   public enum JsonType
   {
      GALLERY,
      ASSETS,
      DOWNLOAD_QUEUE
   }
}
