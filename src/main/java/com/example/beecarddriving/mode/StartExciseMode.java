/*
 * Holds one question of a list answer. ServiceJson fills every field from the JSON key of the same
 * name through its String setter, so renaming a field's setter stops that key from being copied,
 * and no error is raised.
 */
package com.example.beecarddriving.mode;

/**
 * One exam question. questionType "3" is judge, "1" single and "2" multiple choice; result holds
 * the right option number(s), e.g. "2" or "1,3"; depict explains the answer.
 */
public class StartExciseMode extends BaseMode {
	private String questionType;
	private String title;
	/**
	 * pic and any answer the server leaves out stay null, because fill only calls setters for keys
	 * that are present.
	 */
	private String pic;
	private String answer1;
	private String answer2;
	private String answer3;
	private String answer4;
	/**
	 * Kept as text like every field, since fill only looks for setters that take a String; a
	 * multiple-choice result has to be split on commas rather than parsed as one number.
	 */
	private String result;
	private String depict;
	public String getQuestionType() {
		return questionType;
	}
	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getAnswer1() {
		return answer1;
	}
	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}
	public String getAnswer2() {
		return answer2;
	}
	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}
	public String getAnswer3() {
		return answer3;
	}
	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}
	public String getAnswer4() {
		return answer4;
	}
	public void setAnswer4(String answer4) {
		this.answer4 = answer4;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getDepict() {
		return depict;
	}
	public void setDepict(String depict) {
		this.depict = depict;
	}
}
