/*
 * Builds fixed key-to-label choice lists for income, height, body shape, report reason and circle
 * type, plus reverse lookups from a key to its label. Every call creates fresh KeyValueModel
 * objects, so a caller can change what it gets back without affecting later calls. The find
 * methods repeat the labels of the matching list methods, so a label edited in one place must also
 * be edited in the other. A key outside a lookup's range returns null rather than a default.
 */
package com.calrenia.xiabanyue.utils;

import com.calrenia.xiabanyue.model.KeyValueModel;

import java.util.ArrayList;

public class KeyValueUtils {
	// 收入范围
	public static ArrayList<KeyValueModel> getInComeList() {
		// Income keys run from 1 to 6 in ascending order of range and must match the keys handled
		// in findIncomeByKey.
		ArrayList<KeyValueModel> inComeList = new ArrayList<KeyValueModel>();
		KeyValueModel incomemodel1 = new KeyValueModel();
		incomemodel1.setKey(1);
		incomemodel1.setValue("少于¥3000");
		inComeList.add(incomemodel1);
		KeyValueModel incomemodel2 = new KeyValueModel();
		incomemodel2.setKey(2);
		incomemodel2.setValue("¥3000-5000");
		inComeList.add(incomemodel2);
		KeyValueModel incomemodel3 = new KeyValueModel();
		incomemodel3.setKey(3);
		incomemodel3.setValue("¥5000-7000");
		inComeList.add(incomemodel3);
		KeyValueModel incomemodel4 = new KeyValueModel();
		incomemodel4.setKey(4);
		incomemodel4.setValue("¥7000-9000");
		inComeList.add(incomemodel4);
		KeyValueModel incomemodel5 = new KeyValueModel();
		incomemodel5.setKey(5);
		incomemodel5.setValue("¥9000-11000");
		inComeList.add(incomemodel5);
		KeyValueModel incomemodel6 = new KeyValueModel();
		incomemodel6.setKey(6);
		incomemodel6.setValue("多于¥11000");
		inComeList.add(incomemodel6);
		return inComeList;
	}

	// 身高列表
	public static ArrayList<KeyValueModel> getHeightList() {
		ArrayList<KeyValueModel> arrayList = new ArrayList<KeyValueModel>();
		// Each key is the height itself, from 150 to 199 inclusive, which gives 50 entries; for
		// example, i = 172 produces key 172 with the label 172cm. The strict bound leaves out 200.
		for (int i = 150; i < 200; i++) {
			KeyValueModel model = new KeyValueModel();
			model.setKey(i);
			model.setValue(String.valueOf(String.valueOf(i)) + "cm");
			arrayList.add(model);	
		}
		return arrayList;
	}

	// 身材列表
	public static ArrayList<KeyValueModel> getShapeList() {
		// Shape keys run from 1 to 4 in this order, and findShapeByKey must use the same pairing.
		ArrayList<KeyValueModel> arrayList = new ArrayList<KeyValueModel>();

		KeyValueModel model1 = new KeyValueModel();
		model1.setKey(1);
		model1.setValue("壮硕");
		arrayList.add(model1);

		KeyValueModel model2 = new KeyValueModel();
		model2.setKey(2);
		model2.setValue("苗条");
		arrayList.add(model2);

		KeyValueModel model3 = new KeyValueModel();
		model3.setKey(3);
		model3.setValue("运动型");
		arrayList.add(model3);

		KeyValueModel model4 = new KeyValueModel();
		model4.setKey(4);
		model4.setValue("匀称");
		arrayList.add(model4);
		return arrayList;
	}

	/**
	 * 通过身材的key找value
	 * @param key
	 * @return
	 */
	public static KeyValueModel findShapeByKey(int key){
		// Returns a new model only for keys 1 to 4: key 3 gives the third shape label, while key 0
		// or 5 returns null, so callers must check the result before using it.
		KeyValueModel model=null;
		if(key==1){
			model=new KeyValueModel();
			model.setValue("壮硕");
			model.setKey(key);
		}else if(key==2){
			model=new KeyValueModel();
			model.setValue("苗条");
			model.setKey(key);
		}else if(key==3){
			model=new KeyValueModel();
			model.setValue("运动型");
			model.setKey(key);
		}else if(key==4){
			model=new KeyValueModel();
			model.setValue("匀称");
			model.setKey(key);
		}
		return model;
	}
	
	/**
	 * 通过收入key找value
	 * @param key
	 * @return
	 */
	public static KeyValueModel findIncomeByKey(int key){
		// Uses the same scheme as findShapeByKey over keys 1 to 6; a key of 7, 0 or a negative
		// number returns null.
		KeyValueModel model=null;
		if(key==1){
			model=new KeyValueModel();
			model.setValue("少于¥3000");
			model.setKey(key);
		}else if(key==2){
			model=new KeyValueModel();
			model.setValue("¥3000-5000");
			model.setKey(key);
		}else if(key==3){
			model=new KeyValueModel();
			model.setValue("¥5000-7000");
			model.setKey(key);
		}else if(key==4){
			model=new KeyValueModel();
			model.setValue("¥7000-9000");
			model.setKey(key);
		}else if(key==5){
			model=new KeyValueModel();
			model.setValue("¥9000-11000");
			model.setKey(key);
		}else if(key==6){
			model=new KeyValueModel();
			model.setValue("多于¥11000");
			model.setKey(key);
		}
		return model;
	}
	
	public static ArrayList<KeyValueModel> getReportList() {
		// Report reasons use keys 1 to 7 in display order, and no reverse lookup exists for them.
		ArrayList<KeyValueModel> arrayList = new ArrayList<KeyValueModel>();
		KeyValueModel model1 = new KeyValueModel();
		model1.setKey(1);
		model1.setValue("色情低俗");
		arrayList.add(model1);

		KeyValueModel model2 = new KeyValueModel();
		model2.setKey(2);
		model2.setValue("广告骚扰");
		arrayList.add(model2);

		KeyValueModel model3 = new KeyValueModel();
		model3.setKey(3);
		model3.setValue("政治敏感");
		arrayList.add(model3);

		KeyValueModel model4 = new KeyValueModel();
		model4.setKey(4);
		model4.setValue("谣言");
		arrayList.add(model4);

		KeyValueModel model5 = new KeyValueModel();
		model5.setKey(5);
		model5.setValue("欺诈骗钱");
		arrayList.add(model5);

		KeyValueModel model6 = new KeyValueModel();
		model6.setKey(6);
		model6.setValue("违法(暴力恐怖、违禁品等)");
		arrayList.add(model6);

		KeyValueModel model7 = new KeyValueModel();
		model7.setKey(7);
		model7.setValue("侵权举报(诽谤、抄袭冒用)");
		arrayList.add(model7);
		return arrayList;
	}
	
	public static ArrayList<KeyValueModel> getCircleType() {
		// The list starts at key 2, so key 1 is never offered as a choice, although findCircleType
		// still maps key 1 to a label.
		ArrayList<KeyValueModel> arrayList = new ArrayList<KeyValueModel>();
		KeyValueModel model2 = new KeyValueModel();
		model2.setKey(2);
		model2.setValue("同城老乡");
		arrayList.add(model2);
		KeyValueModel model3 = new KeyValueModel();
		model3.setKey(3);
		model3.setValue("同事朋友");
		arrayList.add(model3);
		KeyValueModel model4 = new KeyValueModel();
		model4.setKey(4);
		model4.setValue("兴趣爱好");
		arrayList.add(model4);
		KeyValueModel model5 = new KeyValueModel();
		model5.setKey(5);
		model5.setValue("生活休闲");
		arrayList.add(model5);
		KeyValueModel model6 = new KeyValueModel();
		model6.setKey(6);
		model6.setValue("游戏");
		arrayList.add(model6);
		KeyValueModel model7 = new KeyValueModel();
		model7.setKey(7);
		model7.setValue("行业交流");
		arrayList.add(model7);
		KeyValueModel model8 = new KeyValueModel();
		model8.setKey(8);
		model8.setValue("学习考试");
		arrayList.add(model8);
		KeyValueModel model9 = new KeyValueModel();
		model9.setKey(9);
		model9.setValue("粉丝");
		arrayList.add(model9);
		KeyValueModel model10 = new KeyValueModel();
		model10.setKey(10);
		model10.setValue("置业安家");
		arrayList.add(model10);
		KeyValueModel model11 = new KeyValueModel();
		model11.setKey(11);
		model11.setValue("品牌产品");
		arrayList.add(model11);
		KeyValueModel model12 = new KeyValueModel();
		model12.setKey(12);
		model12.setValue("感情交流");
		arrayList.add(model12);
		return arrayList;
	}
	
	public static KeyValueModel findCircleType(int key){
		// Covers keys 1 to 12; any other key returns null.
		KeyValueModel model=null;
		if(key==1){
			model=new KeyValueModel();
			model.setValue("企业圈子");
			model.setKey(key);
		}else if(key==2){
			model=new KeyValueModel();
			model.setValue("同城老乡");
			model.setKey(key);
		}else if(key==3){
			model=new KeyValueModel();
			model.setValue("同事朋友");
			model.setKey(key);
		}else if(key==4){
			model=new KeyValueModel();
			model.setValue("兴趣爱好");
			model.setKey(key);
		}else if(key==5){
			model=new KeyValueModel();
			model.setValue("生活休闲");
			model.setKey(key);
		}else if(key==6){
			model=new KeyValueModel();
			model.setValue("游戏");
			model.setKey(key);
		}else if(key==7){
			model=new KeyValueModel();
			model.setValue("行业交流");
			model.setKey(key);
		}else if(key==8){
			model=new KeyValueModel();
			model.setValue("学习考试");
			model.setKey(key);
		}else if(key==9){
			model=new KeyValueModel();
			model.setValue("粉丝");
			model.setKey(key);
		}else if(key==10){
			model=new KeyValueModel();
			model.setValue("置业安家");
			model.setKey(key);
		}else if(key==11){
			model=new KeyValueModel();
			model.setValue("品牌产品");
			model.setKey(key);
		}else if(key==12){
			model=new KeyValueModel();
			model.setValue("感情交流");
			model.setKey(key);
		}
		return model;
	}
}
