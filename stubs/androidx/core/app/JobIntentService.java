// Stand-in for androidx.core.app.JobIntentService: not to be had from the package registries here (README, "Stand-ins").
package androidx.core.app;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Stand-in for androidx.core.app.JobIntentService: a Service that runs {@link #onHandleWork} for each enqueued
 * intent on a background thread. From Android 8.0 on the work goes through the JobScheduler (the service is bound
 * as a job service, so it must be declared with the BIND_JOB_SERVICE permission); before that it is started with
 * startService.
 */
public abstract class JobIntentService extends Service {

    private JobServiceEngine jobEngine;

    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        ComponentName component = new ComponentName(context, cls);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobInfo job = new JobInfo.Builder(jobId, component).setOverrideDeadline(0).build();
            JobScheduler scheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.enqueue(job, new JobWorkItem(work));
        } else {
            context.startService(new Intent(work).setComponent(component));
        }
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            jobEngine = new Engine(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return jobEngine != null ? jobEngine.getBinder() : null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                onHandleWork(intent != null ? intent : new Intent());
                stopSelf(startId);
            }
        }, getClass().getSimpleName()).start();
        return START_REDELIVER_INTENT;
    }

    private static final class Engine extends JobServiceEngine {

        private final JobIntentService service;

        Engine(JobIntentService service) {
            super(service);
            this.service = service;
        }

        @Override
        public boolean onStartJob(final JobParameters params) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JobWorkItem item;
                    while ((item = params.dequeueWork()) != null) {
                        service.onHandleWork(item.getIntent());
                        params.completeWork(item);
                    }
                }
            }, service.getClass().getSimpleName()).start();
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return true;
        }
    }
}
