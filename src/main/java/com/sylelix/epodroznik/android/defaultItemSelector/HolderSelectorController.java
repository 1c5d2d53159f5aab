/*
 * Lets the user manage holders in a default-item selector, where the default holder is shown apart
 * from the rest. Each add, edit, remove or default-change action asks UserDataSynchronizer for a
 * GUI task and stores it in the matching Runnable field. It then calls executeTask with the same
 * request code, which hands that task to the activity's WebServiceExecutor. Every task gets a
 * post-task that calls fillItems, which rebuilds the list from the data store. Errors come back
 * through onWebServiceException tagged with the request code that picked the task.
 */
package com.sylelix.epodroznik.android.defaultItemSelector;

import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.adapters.HolderAdapter;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.synchronization.UserDataSynchronizer;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiHolderModificationException;

import java.util.ArrayList;
import java.util.List;

public class HolderSelectorController extends BaseSelectorController<Holder> implements IWebServiceActivity {

   
   /**
    * Request codes passed to the synchronizer and switched on by executeTask to pick which stored
    * GUI task to run.
    */
   private final static int ADD_HOLDER_TASK = 100;
   private final static int REMOVE_HOLDER_TASK = 101;
   private final static int UPDATE_HOLDER_TASK = 102;
   private final static int DEFAULT_HOLDER_TASK = 103;
   
   
   
   private IEPDataStore store; 
   
   private UserDataSynchronizer syn;
   private MainStateActivity activity;
   /**
    * Each field holds the last task built for its request code. executeTask reads it, so it must
    * be set before executeTask runs with that code, and a later action of the same kind replaces
    * it.
    */
   private Runnable createHolderGUITask;
   private Runnable removeHolderGUITask;
   private Runnable updateHolderGUITask;
   private Runnable defaultHolderGUITask;
   
   
    
    public HolderSelectorController(MainStateActivity context, IEPDataStore store, IDefaultItemPresenter<Holder> presenter) {
        super(context, new HolderAdapter(context), new HolderSelectorView(context, presenter),presenter);
        this.store = store;
        // fillItems reads the store, so the store must be set first. fillItems runs before
        // activity and syn are assigned, and it does not use either of them.
        fillItems();
        presenter.setView(getView());
        presenter.setAdapter(getAdapter());
        getView().setControler(this);
        this.activity = context;
        this.syn = new UserDataSynchronizer();
    }

    @Override
    public void onRemoveItemsAction(List<ListItem<Holder>> items) {
        
        List<Holder> holdersList = new ArrayList<Holder>();
        
        for (ListItem<Holder> i : items) {
            holdersList.add(i.getValue());
        }    
        
        // The post-task refills the list from the store after the synchronizer finishes, so
        // removed holders drop out of the view.
        Runnable postTask = new Runnable() {
            @Override
            public void run() {
                fillItems();
            }
        };
        
        removeHolderGUITask = syn.removeHoldersList(holdersList,this,postTask, REMOVE_HOLDER_TASK);
        executeTask(REMOVE_HOLDER_TASK);
            
    }

    @Override
    public void onAddItemAction(Holder item) {
        
        
        
        Runnable postTask = new Runnable() {
            @Override
            public void run() {
                fillItems();
            }
        };
        
        
        
        /*
         * If we have already defined default holder, which is missing data
         * then we are updating this holder rather than adding one
         */
        Holder defaultHolder = store.getDefaultHolder();
        
        // The new item takes over the incomplete default's id and default flag, so the update
        // replaces that holder in place. The request is then reported under UPDATE_HOLDER_TASK,
        // not ADD_HOLDER_TASK.
        if(defaultHolder != null && defaultHolder.isMissingData()){
            item.setId(defaultHolder.getId());
            item.setIsDeafult(true);
            updateHolderGUITask = syn.updateHolder(defaultHolder,item,this,postTask,UPDATE_HOLDER_TASK);
            executeTask(UPDATE_HOLDER_TASK);
        }else{
            createHolderGUITask = syn.createHolder(item,this,postTask,ADD_HOLDER_TASK);
            executeTask(ADD_HOLDER_TASK);
        }
        
       
        
        
    }

    @Override
    public void onEditedItemsAction(ListItem<Holder> oldListItem, Holder newHolder) {
        
        super.onEditedItemsAction(oldListItem, newHolder);
        Runnable postTask = new Runnable() {
            @Override
            public void run() {
                fillItems();
            }
        };
        // The old value is passed along with the new holder so the synchronizer knows which stored
        // holder is being replaced.
        updateHolderGUITask = syn.updateHolder(oldListItem.getValue(),newHolder,this,postTask,UPDATE_HOLDER_TASK);
        executeTask(UPDATE_HOLDER_TASK);
    }
    
    @Override
    public void onDefaultChanged(Holder newDef) {
        super.onDefaultChanged(newDef);
        
        Runnable postTask = new Runnable() {
            @Override
            public void run() {
               fillItems();
            }
        };
        defaultHolderGUITask = syn.setDefaultHolder(newDef, this, postTask,DEFAULT_HOLDER_TASK); 
        executeTask(DEFAULT_HOLDER_TASK);
        
        // The selector's default is set right after the task is handed over. The post-task's
        // fillItems later rebuilds the list from the store.
        setDefaultItem(newDef);

    }


    /**
     * Clearing the adapter first keeps repeated refills from duplicating rows. The default holder
     * is shown only if it has contact data. The loop skips that same object by reference, and
     * skips any holder missing contact data, so those holders are never listed here. Ends by
     * notifying the presenter that the model changed.
     */
    protected void fillItems() {
        
        getAdapter().clear();
        
        Holder defHolder = store.getDefaultHolder();
        
        if(defHolder!=null && !defHolder.isMissingContactData()){
            setDefaultItem(defHolder);
        }

        for(Holder i : store.getHoldersList()){
            if(i != defHolder && !i.isMissingContactData()){
                addItem(i);
            }
        }
        
        getPresenter().onDataModelChanged();
    }

    @Override
    public void onWebServiceException(Exception exception, int requestType) {
        // If handleCommonException throws a holder-modification exception, it is shown as a
        // formatted error dialog. Any other exception it throws goes to the uncaught-exception
        // handler.
        try{
            activity.getInProgressComponentsManager().handleCommonException(exception, this,requestType);
        }catch(PWSTiHolderModificationException e){
            activity.getInProgressComponentsManager().showErrorDialog(ExceptionCauseFormatter.formatPWSTiHolderModificationException(e));
        }catch(Exception e){
            activity.getInProgressComponentsManager().handleUncaughtException(e);
        }
    }

    @Override
    public boolean executeTask(int type) {
        
        // For a known code, runs the stored task with false as the second argument and returns
        // true. Unknown codes run nothing and return false. Example: executeTask(101) runs
        // removeHolderGUITask.
        switch(type){
            case ADD_HOLDER_TASK : { 
                getWSTaskManager().executeGUITask(createHolderGUITask,false);
                return true;
            }
            case REMOVE_HOLDER_TASK : { 
                getWSTaskManager().executeGUITask(removeHolderGUITask,false);
                return true;
            }
            case UPDATE_HOLDER_TASK : { 
                getWSTaskManager().executeGUITask(updateHolderGUITask,false);
                return true;
            }
            case DEFAULT_HOLDER_TASK : { 
                getWSTaskManager().executeGUITask(defaultHolderGUITask,false);
                return true;
            }
            
            default : {
                return false;
            }
        }
    }

    /**
     * These three methods delegate to the hosting activity, so the controller shares its executor,
     * its progress helper and its UI thread.
     */
    @Override
    public WebServiceExecutor getWSTaskManager() {
        return activity.getWSTaskManager();
    }

    @Override
    public PendingGUIHelper getInProgressComponentsManager() {
        return activity.getInProgressComponentsManager();
    }

    @Override
    public void runOnUiThread(Runnable task) {
        activity.runOnUiThread(task);    
    }
    
}
