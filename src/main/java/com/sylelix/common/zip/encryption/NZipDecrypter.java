/*
 * Opens a zip archive with zip4j, sets the password only when the archive reports encryption, and
 * returns a stream over a single entry. Both public methods go through prepareZipFile and pass any
 * ZipException to convertZipException. That method yields NZipWrongPasswordException when the
 * zip4j error code is 5 and NZipEncryptedException otherwise, so callers can catch the
 * wrong-password case separately.
 */
package com.sylelix.common.zip.encryption;

import com.sylelix.common.zip.encryption.exception.NZipEncryptedException;
import com.sylelix.common.zip.encryption.exception.NZipWrongPasswordException;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

/**
 * Decrypts and (optionally) extracts single file from a password-protected zip file using specified password.
 */
public class NZipDecrypter
{
    /**
     * Accepts only archives holding exactly one entry. An empty header list, several entries or a
     * null header each raise NZipEncryptedException with its own message before any stream is
     * opened.
     */
    public ZipInputStream decryptAndExtractSingleEntry( File zipFile, String password ) throws NZipWrongPasswordException, NZipEncryptedException
    {
        try
        {
            ZipFile zipFileLib = prepareZipFile( zipFile, password );

            List fileHeaders = zipFileLib.getFileHeaders();
            if( fileHeaders == null || fileHeaders.isEmpty() )
                throw new NZipEncryptedException( "No entry found in archive file." );
            if( fileHeaders.size() > 1 )
                throw new NZipEncryptedException( "More than one entry in archive file." );

            FileHeader singleEntryHeader = ( FileHeader )fileHeaders.get( 0 );
            if( singleEntryHeader == null )
                throw new NZipEncryptedException( "Null entry found in archive file." );

            return zipFileLib.getInputStream( singleEntryHeader );
        }
        catch( ZipException ex )
        {
            throw convertZipException( ex );
        }
    }

    /**
     * Returns a stream for the first header whose name equals fileName under case-sensitive
     * String.equals. Null headers are skipped.
     */
    public InputStream decryptAndExtract( File zipFile, String fileName, String password ) throws NZipWrongPasswordException, NZipEncryptedException
    {
        try
        {
            ZipFile zipFileLib = prepareZipFile( zipFile, password );

            List fileHeaders = zipFileLib.getFileHeaders();
            if( fileHeaders != null )
            {
                for( Object fileHeaderObj : fileHeaders )
                {
                    FileHeader fileHeader = ( FileHeader )fileHeaderObj;
                    if( fileHeader != null )
                    {
                        if( fileHeader.getFileName().equals( fileName ) )
                            return zipFileLib.getInputStream( fileHeader );
                    }
                }
            }
            // Also reached when zip4j returns no header list at all.
            throw new NZipEncryptedException( "Entry with specified name not found." );
        }
        catch( ZipException ex )
        {
            throw convertZipException( ex );
        }
    }

    /**
     * For unencrypted archives the password is never checked, so an empty one is accepted. For
     * encrypted ones a null or blank password fails here, before zip4j reads any entry.
     */
    private ZipFile prepareZipFile( File zipFile, String password ) throws ZipException, NZipEncryptedException, NZipWrongPasswordException
    {
        ZipFile zipFileLib = new ZipFile( zipFile );
        if( zipFileLib.isEncrypted() )
        {
            if( NZipEncryptionHelper.isPasswordEmpty( password ) )
                throw new NZipWrongPasswordException( "Password cannot be empty!" );
            zipFileLib.setPassword( password );
        }
        return zipFileLib;
    }

    private NZipEncryptedException convertZipException( ZipException ex )
    {
        // A null ex falls through to a plain NZipEncryptedException. The subclass is returned as
        // its base type, so both public methods can rethrow it directly.
        if( ex != null && ex.getCode() == 5 )
            return new NZipWrongPasswordException( ex );
        return new NZipEncryptedException( ex );
    }
}
