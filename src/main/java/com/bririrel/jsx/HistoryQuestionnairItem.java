/*
 * Lists saved questionnaire option sets so the user can pick one. findID rebuilds the list from
 * two built-in sets and every list deserialized from the items folder under the app files
 * directory. Files whose content repeats an earlier entry are dropped and deleted. Picking a row
 * sends its name and options back to the caller. The adapter's delete callback removes the row's
 * backing file and the row itself.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.HistoryItemAdapter;
import com.bririrel.jsx.domain.QuestionnaireItem;
import com.bririrel.jsx.domain.QuestionnaireItems;
import com.bririrel.jsx.interfaces.OnQuestionnairDelListener;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.util.ArrayList;

public class HistoryQuestionnairItem extends BaseActivity implements OnQuestionnairDelListener {
    /**
     * Name given to both built-in sets. delQuestionnaire only removes an entry whose file exists
     * under dir, so these rows stay unless a file with this name exists there.
     */
    public static final String INITNAME="builtIn";
    /**
     * Subfolder of getFilesDir() that holds one serialized option list per file; the file name
     * becomes the entry's name.
     */
    public static final String ITEM="items";
    HistoryItemAdapter adapter;
    private XListView xlv_history;
    /**
     * Set in getAllHistoryItem, and delQuestionnaire resolves files against it, so it is null
     * until the list has been loaded.
     */
    File dir;
    private ArrayList<QuestionnaireItems> arrayLists;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_historyitem);
    }

    /**
     * 获取所有历史数据，并整理到arrayLists
     */
    private void getAllHistoryItem(){
        // The built-ins are added first, so a saved file whose content matches one of them counts
        // as a duplicate and its file is deleted.
        arrayLists=new ArrayList<>();
        initQuestionnaireItems();

        dir=new File(getFilesDir(),ITEM);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File[] files=dir.listFiles();
        // listFiles returns null on an I/O error; the list then holds only the built-ins, and
        // message 7 is not posted.
        if(files==null)return;
        for(int i=0;i<files.length;i++){
            File f=files[i];
            Object temp_ges=Tools.getObject(f.getAbsolutePath());
            // A file that does not deserialize to an ArrayList is skipped but kept on disk.
            if(null!=temp_ges&&temp_ges instanceof ArrayList){
                ArrayList<QuestionnaireItem> questionnaireItems=(ArrayList<QuestionnaireItem>)temp_ges;
                //内容重复的选项列表直接删除其文件
                if(!isContain(questionnaireItems.toString())){
                    arrayLists.add(new QuestionnaireItems(questionnaireItems,f.getName()));
                }else{
                    f.delete();
                }
            }
        }
        EMessage.obtain(parentHandler,7);
    }

    /**
     * Duplicate test by string form: returns true if any entry collected so far has a non-null
     * toString equal to s. The check is linear in the list size and runs once per loaded file.
     */
    private boolean isContain(String s){
        for(int i=0;i<arrayLists.size();i++){
            if(arrayLists.get(i).toString()!=null&&arrayLists.get(i).toString().equals(s)){
                return true;
            }
        }
        return false;
    }

    /**
     * 创建内置的默认选项
     */
    private void initQuestionnaireItems(){
        ArrayList<QuestionnaireItem> questionnaireItems=new ArrayList<>();
        questionnaireItems.add(new QuestionnaireItem(-1,"赞成"));
        questionnaireItems.add(new QuestionnaireItem(-2,"反对"));

        ArrayList<QuestionnaireItem> questionnaireItems1=new ArrayList<>();
        questionnaireItems1.add(new QuestionnaireItem(-3,"很好"));
        questionnaireItems1.add(new QuestionnaireItem(-4,"好"));
        questionnaireItems1.add(new QuestionnaireItem(-5,"一般"));
        questionnaireItems1.add(new QuestionnaireItem(-6,"差"));

        // The four-option set is added before the two-option set, so it is listed first.
        arrayLists.add(new QuestionnaireItems(questionnaireItems1,INITNAME));
        arrayLists.add(new QuestionnaireItems(questionnaireItems,INITNAME));
    }
    @Override
    protected void setData() {
        super.setData();
        // The adapter is created once; later calls only push the current arrayLists into it.
        if(adapter==null){
            adapter=new HistoryItemAdapter(this,this);
            xlv_history.setAdapter(adapter);
        }
        updateListView(adapter, arrayLists, this);
    }

    @Override
    public void findID() {
        xlv_history = (XListView) findViewById(R.id.xlv_history);
        // Loading happens here, so dir and arrayLists are filled as soon as the list view is
        // found.
        getAllHistoryItem();
    }

    @Override
    public void setOnclick() {
        xlv_history.setPullRefreshEnable(false);
        xlv_history.setPullLoadEnable(false);
        xlv_history.setOnItemClickListener((parent,view,position,id)->{
           Object obj= xlv_history.getAdapter().getItem(position);
           // Result code 101 carries the set's name and its option list back to the launching
           // activity, then this screen closes.
           if(null!=obj&&obj instanceof QuestionnaireItems){
               QuestionnaireItems questionnaireItems=(QuestionnaireItems)obj;
               String name=questionnaireItems.getName();
               Intent intent=new Intent();
               intent.putExtra("name",name);
               intent.putExtra("QuestionnaireItem",questionnaireItems.getQuestionnaireItems());
                setResult(101,intent);
               finish();
           }
        });
    }

    @Override
    public void delQuestionnaire(QuestionnaireItems questionnaireItems) {
        File f=new File(dir,questionnaireItems.getName());
        // Only entries with a file on disk are removed from the list and trigger a refresh.
        if(f.exists()){
            f.delete();
            arrayLists.remove(questionnaireItems);
            EMessage.obtain(parentHandler,7);
        }
    }

    @Override
    public void childResume() {

    }

    @Override
    public void onMySaveInstanceState(Bundle dataSave) {

    }

}
