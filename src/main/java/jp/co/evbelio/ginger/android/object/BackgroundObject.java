/*
 * Draws a backdrop band as 39 reused polygons: three 512-pixel columns, each holding one 512x512
 * upper tile and a 4-by-3 grid of 128x128 tiles below it. CreatePoly rewrites every polygon from
 * the current position, type and anime each call and appends only the polygons inside the camera
 * view. type selects draw depth 0 or 1, and anime selects the texture indices for both tile sizes.
 */
package jp.co.evbelio.ginger.android.object;

import java.util.LinkedList;

public class BackgroundObject extends CharaBase
{
	// コンストラクタ
	public BackgroundObject(int _x, int _y, int _width, int _height, 
							int _type, int _anime)
	{
		posX = _x;
		posY = _y;
		width = _width;
		height = _height;
		type = _type;
		anime = _anime;
		
		// 画像数
		int polyNum = 3 * 13;
		// Column cntX owns indices cntX*13 to cntX*13+12. The first is the upper tile and the next
		// twelve are the lower grid.
		polyDatas = new PolyData[polyNum];
		
		for (int i = 0; i < polyNum; i++){
			polyDatas[i] = new PolyData();
		}
	}
	
	// ポリゴン生成
	@Override
	public LinkedList<PolyData> CreatePoly(LinkedList<PolyData> _list, int _cameraX, int _cameraY)
	{
		for (int cntX = 0; cntX < 3; cntX++)
		{
			// 上
			switch (type)
			{
			case 0:		// 前
				polyDatas[cntX * 13].setDepth(0);	
				break;
			
			case 1:		// 後
				polyDatas[cntX * 13].setDepth(1);
				break;
			}
			
			// Column centres are the left edge plus 512*(cntX+0.5). Example: posX 768 and width
			// 1536 give centres at 256, 768 and 1280.
			polyDatas[cntX * 13].setPosX(posX - (int)(width * 0.5) + (int)(512.0 * (cntX + 0.5)));
			polyDatas[cntX * 13].setPosY(posY);
			polyDatas[cntX * 13].setWidth(512);
			polyDatas[cntX * 13].setHeight(512);
			polyDatas[cntX * 13].setRotate(rotate);
			
			// テクスチャデータ
			switch (anime){
			// anime 0 to 4 use the texture of the same number. Any other value leaves the index
			// from the previous call.
			case 0:
				polyDatas[cntX * 13].setTextureIndex(0);
				break;
			
			case 1:
				polyDatas[cntX * 13].setTextureIndex(1);
				break;
				
			case 2:
				polyDatas[cntX * 13].setTextureIndex(2);
				break;
			
			case 3:
				polyDatas[cntX * 13].setTextureIndex(3);
				break;
				
			case 4:
				polyDatas[cntX * 13].setTextureIndex(4);
				break;
			}
			
			polyDatas[cntX * 13].setTextureMaxWidth(512);
			polyDatas[cntX * 13].setTextureMaxHeight(512);
			polyDatas[cntX * 13].setTextureWidth(512);
			polyDatas[cntX * 13].setTextureHeight(512);
			// The whole 512x512 texture is mapped, starting at its top-left corner.
			polyDatas[cntX * 13].setTextureLeft(0 / (float)512);
			polyDatas[cntX * 13].setTextureTop(0 / (float)512);
			
			// カメラの表示範囲に入っている場合は描画する
			if(DrawPolyCheck(polyDatas[cntX * 13], _cameraX, _cameraY)){
				_list.add(polyDatas[cntX * 13]);
			}
			
			// 下の山部分
			for (int cntY = 0; cntY < 12; cntY++)
			{
				// 描画深度の変化
				switch (type)
				{
				case 0:		// 前
					polyDatas[cntY + 1 + cntX * 13].setDepth(0);	
						break;
				
				case 1:		// 後
					polyDatas[cntY + 1 + cntX * 13].setDepth(1);
						break;
				}
				// cntY%4 picks the grid column, offset by -192, -64, 64 or 192 from the column
				// centre.
				polyDatas[cntY + 1 + cntX * 13].setPosX(posX - (int)(width * 0.5) + (int)(512.0 * (cntX + 0.5))
															  + (int)(128.0F * ((cntY % 4) - 1.5)));
				// cntY/4 is integer division giving rows 0 to 2. The rows therefore sit 64, 192
				// and 320 pixels below the band's bottom edge (576, 704 and 832 when posY is 256
				// and height 512).
				polyDatas[cntY + 1 + cntX * 13].setPosY(posY + (int)(height * 0.5) + (int)(128.0F * (0.5 + cntY / 4)));
				polyDatas[cntY + 1 + cntX * 13].setWidth(128);
				polyDatas[cntY + 1 + cntX * 13].setHeight(128);
				polyDatas[cntY + 1 + cntX * 13].setRotate(rotate);
				
				// テクスチャデータ
				switch (anime){	
					// Lower-tile textures are 13 for anime 0 and 2, 14 for 1, 15 for 3 and 16 for
					// 4.
					case 0:
						polyDatas[cntY + 1 + cntX * 13].setTextureIndex(13);
						break;
					
					case 1:
						polyDatas[cntY + 1 + cntX * 13].setTextureIndex(14);
						break;
						
					case 2:
						polyDatas[cntY + 1 + cntX * 13].setTextureIndex(13);
						break;
					
					case 3:
						polyDatas[cntY + 1 + cntX * 13].setTextureIndex(15);
						break;
						
					case 4:
						polyDatas[cntY + 1 + cntX * 13].setTextureIndex(16);
						break;
				}
				
				polyDatas[cntY + 1 + cntX * 13].setTextureMaxWidth(128);
				polyDatas[cntY + 1 + cntX * 13].setTextureMaxHeight(128);
				polyDatas[cntY + 1 + cntX * 13].setTextureWidth(128);
				polyDatas[cntY + 1 + cntX * 13].setTextureHeight(128);
				polyDatas[cntY + 1 + cntX * 13].setTextureLeft(0 / (float)128);
				polyDatas[cntY + 1 + cntX * 13].setTextureTop(0 / (float)128);
				
				// カメラの表示範囲に入っている場合は描画する
				if(DrawPolyCheck(polyDatas[cntY + 1 + cntX * 13], _cameraX, _cameraY)){
					_list.add(polyDatas[cntY + 1 + cntX * 13]);
				}
			}
		}
			
		
		// Returns the same list it was passed, now holding the visible polygons appended after any
		// existing entries.
		return _list;
	}
}
