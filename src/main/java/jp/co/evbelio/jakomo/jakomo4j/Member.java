package jp.co.evbelio.jakomo.jakomo4j;

import java.util.Map;

import jp.co.evbelio.jakomo.jakomo4j.base.Status;

// SKELETON
public class Member extends Status
{
	public Member(Map<String, String> map) { super(map); }
}
