package jp.co.evbelio.ginger.android.jakomo;

// Jakomoの接続先
public class Settings
{
	// {名前, ベースURL, (未使用), コンシューマキー, コンシューマシークレット}
	public static final String[][] ENVIRONMENT = {
		// この端末のJakomoの代役(stubs/stubserver)
		{"local", "http://localhost:18080/jakomo", "", "ginger-free", "ginger-free-secret"},
	};
}
