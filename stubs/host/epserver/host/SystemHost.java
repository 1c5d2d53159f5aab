// The host's part of a run of the app under Robolectric (README, "Start the app"): not part of the app.
package epserver.host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Process;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Plays the parts of the system that run the app's background work, which Robolectric only records. */
public class SystemHost
{
    private static final List<Object> syncObservers = new CopyOnWriteArrayList<Object>();

    /**
     * Robolectric has no content service for the sync calls that it doesn't shadow (sync status listeners):
     * a service that keeps the listeners and reports nothing else stands in.
     */
    static void provideContentService() throws ClassNotFoundException
    {
        syncObservers.clear();
        Class<?> contentService = Class.forName( "android.content.IContentService" );
        Object service = Proxy.newProxyInstance( contentService.getClassLoader(), new Class<?>[] { contentService }, ( proxy, method, args ) -> {
            if( method.getName().equals( "addStatusChangeListener" ) )
                syncObservers.add( args[ 1 ] );
            if( method.getName().equals( "removeStatusChangeListener" ) )
                syncObservers.remove( args[ 0 ] );
            Class<?> type = method.getReturnType();
            if( type == boolean.class )
                return Boolean.FALSE;
            if( type == int.class )
                return Integer.valueOf( 0 );
            return type == long.class ? (Object) Long.valueOf( 0 ) : null;
        } );
        ReflectionHelpers.setStaticField( ContentResolver.class, "sContentService", service );
    }

    /**
     * Starts the services the app started, runs the jobs it scheduled (starting their job services) and the syncs it
     * requested, each through the sync adapter service that the manifest declares for its authority (with the last
     * request's extras; the sync status listeners hear when it ends), until none is left.
     */
    @SuppressWarnings( "unchecked" )
    public static void runBackground() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = app.getSystemService( JobScheduler.class );
        for( boolean ran = true; ran; )
        {
            AppHost.settle(); // the app's broadcasts and posts first
            ran = false;
            for( Intent started; ( started = Shadows.shadowOf( app ).getNextStartedService() ) != null; ran = true )
                Robolectric.buildService( (Class<Service>) Class.forName( started.getComponent().getClassName() ), started ).create().startCommand( 0, 1 );
            for( JobInfo job : jobs.getAllPendingJobs() )
            {
                jobs.cancel( job.getId() );
                Robolectric.buildService( (Class<Service>) Class.forName( job.getService().getClassName() ) ).create().startCommand( 0, 1 );
                ran = true;
            }
            for( ResolveInfo info : app.getPackageManager().queryIntentServices( new Intent( "android.content.SyncAdapter" ), PackageManager.GET_META_DATA ) )
            {
                XmlResourceParser xml = info.serviceInfo.loadXmlMetaData( app.getPackageManager(), "android.content.SyncAdapter" );
                while( xml.next() != XmlResourceParser.START_TAG )
                    ;
                String ns = "http://schemas.android.com/apk/res/android", authority = xml.getAttributeValue( ns, "contentAuthority" );
                for( Account account : AccountManager.get( app ).getAccountsByType( xml.getAttributeValue( ns, "accountType" ) ) )
                {
                    ShadowContentResolver.Status status = ShadowContentResolver.getStatus( account, authority );
                    if( status == null || status.syncRequests == 0 )
                        continue;
                    status.syncRequests = 0;
                    Service service = Robolectric.buildService( (Class<Service>) Class.forName( info.serviceInfo.name ) ).create().get();
                    CountDownLatch done = new CountDownLatch( 1 );
                    ShadowBinder.setCallingUid( Process.SYSTEM_UID ); // the sync manager's call
                    ISyncAdapter.Stub.asInterface( service.onBind( new Intent( "android.content.SyncAdapter" ) ) ).startSync( new ISyncContext.Stub()
                    {
                        @Override public void sendHeartbeat() {}
                        @Override public void onFinished( SyncResult result ) { done.countDown(); }
                    }, authority, account, status.syncExtras );
                    ShadowBinder.setCallingUid( Process.myUid() );
                    while( !done.await( 50, TimeUnit.MILLISECONDS ) )
                        ShadowLooper.idleMainLooper();
                    for( Object observer : syncObservers )
                        Class.forName( "android.content.ISyncStatusObserver" ).getMethod( "onStatusChanged", int.class ).invoke( observer, ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE );
                    ran = true;
                }
            }
        }
    }
}
