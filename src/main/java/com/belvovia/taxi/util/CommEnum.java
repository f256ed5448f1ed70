/*
 * Groups four fixed code tables: payment type, order type, order status and message type, where
 * each constant pairs a display name with a short code. Three of them offer convertEnum, which
 * scans values() in declaration order and returns the first constant whose code equals the
 * argument, or null when none does. The setters change fields on the shared enum constants, so a
 * change is seen by every user of that constant for the rest of the process.
 */
package com.belvovia.taxi.util;

public class CommEnum {

    /**
	 * 
	 * @Title: PayTpyeEnum
	 * @Description: 付款方式
	 */
	public static enum PayTpyeEnum {

		/**
		 * Codes are single letters matched case-sensitively: convertEnum("C") returns CASH, while
		 * "c" returns null.
		 */
		WALLECT("\u01ee\ufffd\ufffd", "M"),ALIPAY("\u05a7\ufffd\ufffd\ufffd\ufffd", "A"),WAIPAY("\u03a2\ufffd\ufffd", "W"),CASH("\ufffd\u05bd\ufffd", "C"),BANK("\ufffd\ufffd\ufffd\ufffd", "H");  
	      private String cnName;
		private String eName;
		public String getEName() {
			return eName;
		}

		public void setEName(String eName) {
			this.eName = eName;
		}

		private PayTpyeEnum(String cnName, String eName) {
		      this.cnName = cnName;
		      this.eName = eName;
		  }  
		    
		  public String getCnName() {  
		      return cnName;  
		  }  
		    
		  public void setCnName(String cnName) {  
		      this.cnName = cnName;  
		  }  
		    
		  /**
		   * A null value returns null, since String.equals(null) is false for every constant.
		   */
		  public static PayTpyeEnum convertEnum(String value){  
		      PayTpyeEnum[] Commlinetypes=PayTpyeEnum.values();  
		      for (PayTpyeEnum commlinetype : Commlinetypes) {  
		          if (commlinetype.getEName().equals(value)) {  
		              return commlinetype;  
		          }  
		      }  
		      return null;  
		  }  
	}
	
	
	/**
	 * @Title: OrderType
	 */
	public static enum OrderType {

		/**
		 * Codes are b, p and d, matched case-sensitively, so convertEnum("p") returns PINCHE and
		 * "P" returns null.
		 */
		RENT("\u05e8\ufffd\ufffd", "b"),PINCHE("\u01b4\ufffd\ufffd", "p"),DRIVING_SERVICE("\ufffd\ufffd\ufffd", "d");  
	  private String cnName;
	  private String vaule;

		public String getVaule() {
			return vaule;
		}

		public void setVaule(String vaule) {
			this.vaule = vaule;
		}

		private OrderType(String cnName, String vaule) {
	      this.cnName = cnName;
	      this.vaule = vaule;
	  }  
	    
	  public static OrderType convertEnum(String value){  
		  OrderType[] Commlinetypes=OrderType.values();  
	      for (OrderType commlinetype : Commlinetypes) {  
	          if (commlinetype.getVaule().equals(value)) {  
	              return commlinetype;  
	          }  
	      }  
	      return null;  
	  }  
	    
	  public String getCnName() {  
	      return cnName;  
	  }  
	    
	  public void setCnName(String cnName) {  
	      this.cnName = cnName;  
	  }  
	}
	
	
	public static enum OrderStatus {

		/*
		0：未完成
		1：已完成
		2：已取消
		3：已上车
		4：出发

		5：待支付

		 */
		UNFINISHED("未完成", 0),
		FINISHED("已完成", 1),
		CANCEL("已取消", 2),
		GETON("已上车", 3),
		START("出发", 4),
		PAYMENT("待支付", 5);  //FINISHED 1 CANCEL 2
	  private String cnName;
	  private int vauleInt;
	  
	  private OrderStatus(String cnName, int vaule) {
	      this.cnName = cnName;
	      this.vauleInt = vaule;
	  }  
	    
	  /**
	   * Codes run 0 through 5 in declaration order, so convertEnum(3) returns GETON and
	   * convertEnum(6) returns null.
	   */
	  public static OrderStatus convertEnum(Integer value){
		  OrderStatus[] Commlinetypes=OrderStatus.values();
	      for (OrderStatus commlinetype : Commlinetypes) {
	          if (commlinetype.getVauleInt()==value) {
	              return commlinetype;
	          }  
	      }  
	      return null;  
	  }  
	    
	  public String getCnName() {  
	      return cnName;  
	  }  
	    
	  public void setCnName(String cnName) {  
	      this.cnName = cnName;  
	  }

		public int getVauleInt() {
			return vauleInt;
		}

		public void setVauleInt(int vauleInt) {
			this.vauleInt = vauleInt;
		}
	}
	
	/**
	 * 
	 * @Title: SMType
	 * @Description: 消息类型
	 */
	public static enum SMType {

		/**
		 * Numeric codes run 0 to 3; unlike the other three tables, this one offers no convertEnum.
		 */
		REGIST(0, "\u05e2\ufffd\ufffd\ufffd\ufffd"),FORGET_PASSWORD(1, "\u05e2\ufffd\ufffd\ufffd\ufffd"),NOTICE(2, "\u05e2\ufffd\ufffd\ufffd\ufffd"),WARING(3, "\u05e2\ufffd\ufffd\ufffd\ufffd");  
		  private int valueInt;
	  private String name;

		  SMType(int valueInt, String name) {
			  this.valueInt = valueInt;
	      this.name = name;
	  }

		  public int getValueInt() {
			  return valueInt;
	  }

		  public void setValueInt(int valueInt) {
			  this.valueInt = valueInt;
	  }

	    
	  public String getName() {  
	      return name;  
	  }  
	    
	  public void setName(String name) {  
	      this.name = name;  
	  }
}
}
