/*
 * Builds real AES-256 encrypted zip archives with zip4j in a temporary folder and checks
 * NZipDecrypter against them. The right password opens a single entry, and a wrong or empty one
 * raises NZipWrongPasswordException. An archive of several entries is refused by the single-entry
 * call with NZipEncryptedException, yet each of its entries can still be opened by name.
 */
package com.sylelix.common.zip.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sylelix.common.zip.encryption.exception.NZipEncryptedException;
import com.sylelix.common.zip.encryption.exception.NZipWrongPasswordException;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NZipDecrypterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each listed name becomes a file holding the text 'content of ' plus that name, added to one
     * archive under the given password; the tests compare the extracted text against that pattern.
     */
    private File encryptedZip( String password, String... entries ) throws Exception
    {
        File zip = new File( folder.getRoot(), "ticket.zip" );
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod( Zip4jConstants.COMP_DEFLATE );
        parameters.setEncryptFiles( true );
        parameters.setEncryptionMethod( Zip4jConstants.ENC_METHOD_AES );
        parameters.setAesKeyStrength( Zip4jConstants.AES_STRENGTH_256 );
        parameters.setPassword( password );
        for( String entry : entries )
        {
            File file = folder.newFile( entry );
            Files.write( file.toPath(), ( "content of " + entry ).getBytes( StandardCharsets.UTF_8 ) );
            // A new ZipFile on the same path adds each file to the archive built so far, so all
            // entries end up in one file.
            new ZipFile( zip ).addFile( file, parameters );
        }
        return zip;
    }

    @Test
    public void rightPasswordOpensTheSingleEntry() throws Exception
    {
        File zip = encryptedZip( "s3cret", "ticket.png" );
        try( InputStream in = new NZipDecrypter().decryptAndExtractSingleEntry( zip, "s3cret" ) )
        {
            assertEquals( "content of ticket.png", new String( in.readAllBytes(), StandardCharsets.UTF_8 ) );
        }
    }

    @Test
    public void wrongOrEmptyPasswordIsRefused() throws Exception
    {
        File zip = encryptedZip( "s3cret", "ticket.png" );
        // Both a wrong and an empty password must raise the password exception; anything else
        // fails the test.
        for( String password : new String[] { "wrong", "" } )
        {
            try
            {
                new NZipDecrypter().decryptAndExtractSingleEntry( zip, password ).close();
                fail( "opened with password '" + password + "'" );
            }
            catch( NZipWrongPasswordException expected )
            {
            }
        }
    }

    @Test
    public void archiveOfSeveralEntriesIsNotATicket() throws Exception
    {
        File zip = encryptedZip( "s3cret", "a.png", "b.png" );
        try
        {
            new NZipDecrypter().decryptAndExtractSingleEntry( zip, "s3cret" );
            fail();
        }
        catch( NZipWrongPasswordException e )
        {
            // A password exception here would mean the several-entry case was reported as a
            // password fault.
            fail( "not a password fault" );
        }
        catch( NZipEncryptedException expected )
        {
            assertEquals( "More than one entry in archive file.", expected.getMessage() );
        }
        // Naming the entry explicitly still opens the same archive with the same password.
        try( InputStream in = new NZipDecrypter().decryptAndExtract( zip, "b.png", "s3cret" ) )
        {
            assertEquals( "content of b.png", new String( in.readAllBytes(), StandardCharsets.UTF_8 ) );
        }
    }
}
