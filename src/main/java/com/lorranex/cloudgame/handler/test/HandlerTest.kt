/*
 * Builds in-memory button layouts for an on-screen controller. There are two fixed layouts of
 * HandlerButtonDataParams, each wrapped in a HandlerGamePadViewModel, and six rows of keyboard
 * keys returned as plain lists. buttonList chooses a layout from a controller number and delegates
 * to one of two private builders. Each builder walks a fixed index range, fills a fresh params
 * object through a when on the index, applies a shared reset step and then appends. The keyboard
 * row methods use the same loop shape but set a per-index width, a fixed height of 24 and a
 * per-index name and key code. Nothing is cached between calls, and every call allocates new
 * objects, so a caller may change what it gets back without affecting later calls.
 */
package com.lorranex.cloudgame.handler.test

import com.lorranex.cloudgame.handler.model.HandlerButtonDataParams
import com.lorranex.cloudgame.handler.model.HandlerGamePadViewModel

/**
 * Holds no fields, so its methods share no mutable state and every result depends only on its
 * arguments.
 */
object HandlerTest {
	@JvmStatic
	fun main(args: Array<String>) {
	}

	/**
	 * Builds the layout used for controller 1, with 15 entries at indices 0..14. The when has a
	 * branch for every index in that range, so no entry reaches the reset step with only its
	 * defaults from HandlerButtonDataParams.
	 */
	private fun buttonGamePadList(): HandlerGamePadViewModel {
		val list = HandlerGamePadViewModel()
		val buttonList: MutableList<HandlerButtonDataParams> = ArrayList()
		// Every default position in this layout lies inside this 667 by 375 size. The largest
		// defaultPositionX is 615 and the largest defaultPositionY is 333.
		list.originalScreenWidth = 667
		list.originalScreenHeight = 375
		// This is the same number that buttonList maps to this builder.
		list.controller = 1
		for (i in 0..14) {
			val params = HandlerButtonDataParams()
			when (i) {
				0 -> {
					// LT and RT (indices 0 and 1) share keyCode 0xFF, type 1 and size 84 by 70.
					// Their angles are mirrored, -45 and 45, and only RT sets actionType 1.
					params.keyCode = intArrayOf(0xFF)
					params.name = "LT"
					params.defaultWidth = 84
					params.defaultHeight = 70
					params.defaultPositionX = 85
					params.defaultPositionY = 103
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = -45f
					params.style = 2
				}
				1 -> {
					params.keyCode = intArrayOf(0xFF)
					params.name = "RT"
					params.defaultWidth = 84
					params.defaultHeight = 70
					params.defaultPositionX = 576
					params.defaultPositionY = 103
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.actionType = 1
					params.angle = 45f
					params.style = 2
				}
				2 -> {
					// LB and RB are the only entries in this layout with type 5 and 6. The other
					// entries use 1 for buttons, 2 for the two joysticks and 3 for shizi.
					params.keyCode = intArrayOf(0x100)
					params.name = "LB"
					params.defaultWidth = 84
					params.defaultHeight = 70
					params.defaultPositionX = 123
					params.defaultPositionY = 140
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 5
					params.angle = -45f
					params.style = 2
				}
				3 -> {
					params.keyCode = intArrayOf(0x200)
					params.name = "RB"
					params.defaultWidth = 84
					params.defaultHeight = 70
					params.defaultPositionX = 538
					params.defaultPositionY = 140
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 6
					params.actionType = 1
					params.angle = 45f
					params.style = 2
				}
				4 -> {
					// The four face buttons are 82 by 82 with style 1. Y and A share X 550 at Y
					// 229 and 333, while X and B share Y 281 at X 498 and 602, which is 52 either
					// side of the 550 column.
					params.keyCode = intArrayOf(0x8000)
					params.name = "Y"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 550
					params.defaultPositionY = 229
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
					params.actionType = 1
				}
				5 -> {
					params.keyCode = intArrayOf(0x1000)
					params.name = "A"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 550
					params.defaultPositionY = 333
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
					params.actionType = 1
				}
				6 -> {
					params.keyCode = intArrayOf(0x4000)
					params.name = "X"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 498
					params.defaultPositionY = 281
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
					params.actionType = 1
				}
				7 -> {
					params.keyCode = intArrayOf(0x2000)
					params.name = "B"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 602
					params.defaultPositionY = 281
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
					params.actionType = 1
				}
				8 -> {
					params.keyCode = intArrayOf(0x20)
					// BACK and START share style 3 and size 82 by 66, at the same Y of 38.
					params.name = "BACK"
					params.defaultWidth = 82
					params.defaultHeight = 66
					params.defaultPositionX = 174
					params.defaultPositionY = 38
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.style = 3
					params.actionType = 1
				}
				9 -> {
					params.keyCode = intArrayOf(0x10)
					params.name = "START"
					params.defaultWidth = 82
					params.defaultHeight = 66
					params.defaultPositionX = 503
					params.defaultPositionY = 38
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.style = 3
					params.actionType = 1
				}
				10 -> {
					// Neither joystick entry assigns keyCode, so it keeps whatever
					// HandlerButtonDataParams starts with. They are marked only by type 2 and
					// actionType 0.
					params.name = "joystick"
					params.defaultWidth = 126
					params.defaultHeight = 126
					params.defaultPositionX = 91
					params.defaultPositionY = 279
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 2
					params.actionType = 0
				}
				11 -> {
					params.name = "rightJoystick"
					params.defaultWidth = 126
					params.defaultHeight = 126
					params.defaultPositionX = 382
					params.defaultPositionY = 289
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 2
					params.actionType = 0
				}
				12 -> {
					// shizi is the only entry in either layout with more than one key code. The
					// four codes are stored in the order written, 19, 20, 21, 22.
					params.keyCode = intArrayOf(19,20,21,22)
					params.name = "shizi"
					params.defaultWidth = 146
					params.defaultHeight = 146
					params.defaultPositionX = 229
					params.defaultPositionY = 273
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 3
					params.actionType = 0
				}
				13 -> {
					params.keyCode = intArrayOf(0x40)
					params.name = "LS"
					params.defaultWidth = 74
					params.defaultHeight = 74
					params.defaultPositionX = 52
					params.defaultPositionY = 192
					params.defaultAlpha = 1.0f
					// LS and RS are the only entries in this layout with defaultVisible 0, and the
					// reset step below copies that 0 into visible.
					params.defaultVisible = 0
					params.type = 1
					params.style = 1
					params.actionType = 1
				}
				14 -> {
					params.keyCode = intArrayOf(0x80)
					params.name = "RS"
					params.defaultWidth = 74
					params.defaultHeight = 74
					params.defaultPositionX = 615
					params.defaultPositionY = 192
					params.defaultAlpha = 1.0f
					params.defaultVisible = 0
					params.type = 1
					params.style = 1
					params.actionType = 1
				}
			}
			params.alpha = params.defaultAlpha
			// The reset runs for every index after its branch. It copies alpha and visibility from
			// the defaults but leaves width, height and position at 0. For LS this gives alpha
			// 1.0, visible 0 and all four geometry fields 0, while defaultWidth 74 and
			// defaultPositionX 52 stay set.
			params.height = 0
			params.width = 0
			params.positionX = 0
			params.positionY = 0
			params.visible = params.defaultVisible
			buttonList.add(params)
		}
		// The list is attached only after the loop finishes, so the returned model never holds a
		// partly filled list.
		list.buttonViewList = buttonList
		return list
	}

	/**
	 * Builds the layout used for controller 2, with 16 entries at indices 0..15. Every entry is
	 * type 1, 82 by 82, with a single key code, and the same reset step as the gamepad builder
	 * follows the when.
	 */
	private fun buttonKeycodeList(): HandlerGamePadViewModel {
		val list = HandlerGamePadViewModel()
		val buttonList: MutableList<HandlerButtonDataParams> = ArrayList()
		list.originalScreenWidth = 667
		list.originalScreenHeight = 375
		list.controller = 2
		for (i in 0..15) {
			val params = HandlerButtonDataParams()
			when (i) {
				0 -> {
					// Only Q (index 0) and H (index 14) set actionType 1 in this layout. Every
					// other entry keeps the value HandlerButtonDataParams starts with.
					params.keyCode = intArrayOf(0x51)
					params.name = "Q"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 83
					params.defaultPositionY = 89
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
					params.actionType = 1
				}
				1 -> {
					params.keyCode = intArrayOf(0x45)
					params.name = "E"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 584
					params.defaultPositionY = 89
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
				}
				2 -> {
					params.keyCode = intArrayOf(0x43)
					params.name = "C"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 129
					params.defaultPositionY = 145
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
				}
				3 -> {
					params.keyCode = intArrayOf(0x5A)
					params.name = "Z"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 538
					params.defaultPositionY = 145
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
				}
				4 -> {
					// A, S, W and D reuse the exact positions of the gamepad layout's Y, A, X and
					// B: (550, 229), (550, 333), (498, 281) and (602, 281).
					params.keyCode = intArrayOf(0x41)
					params.name = "A"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 550
					params.defaultPositionY = 229
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
				}
				5 -> {
					params.keyCode = intArrayOf(0x53)
					params.name = "S"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 550
					params.defaultPositionY = 333
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
				}
				6 -> {
					params.keyCode = intArrayOf(0x57)
					params.name = "W"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 498
					params.defaultPositionY = 281
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
				}
				7 -> {
					params.keyCode = intArrayOf(0x44)
					params.name = "D"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 602
					params.defaultPositionY = 281
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
				}
				8 -> {
					// Esc is the only entry here that sets no angle, so its angle stays at the
					// starting value of HandlerButtonDataParams.
					params.keyCode = intArrayOf(0x1B)
					params.name = "Esc"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 197
					params.defaultPositionY = 43
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.style = 1
				}
				9 -> {
					params.keyCode = intArrayOf(0x0D)
					params.name = "Enter"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 475
					params.defaultPositionY = 43
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
				}
				10 -> {
					// The four arrow entries surround X 113, Y 281: ↑ at (113, 229), ↓ at (113,
					// 333), ← at (61, 281) and → at (165, 281). They share style 4 and differ in
					// angle: 0, 180, 270 and 90.
					params.keyCode = intArrayOf(0x26)
					params.name = "↑"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 113
					params.defaultPositionY = 229
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.style = 4
					params.angle = 0f
				}
				11 -> {
					params.keyCode = intArrayOf(0x28)
					params.name = "↓"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 113
					params.defaultPositionY = 333
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 180f
					params.style = 4
				}
				12 -> {
					params.keyCode = intArrayOf(0x25)
					params.name = "←"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 61
					params.defaultPositionY = 281
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 270f
					params.style = 4
				}
				13 -> {
					params.keyCode = intArrayOf(0x27)
					params.name = "→"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 165
					params.defaultPositionY = 281
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 90f
					params.style = 4
				}
				14 -> {
					params.keyCode = intArrayOf(0x48)
					params.name = "H"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 251
					params.defaultPositionY = 104
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
					params.actionType = 1
				}
				15 -> {
					params.keyCode = intArrayOf(9)
					params.name = "Tab"
					params.defaultWidth = 82
					params.defaultHeight = 82
					params.defaultPositionX = 416
					params.defaultPositionY = 104
					params.defaultAlpha = 1.0f
					params.defaultVisible = 1
					params.type = 1
					params.angle = 0f
					params.style = 1
				}
			}
			// This is the same reset as in the gamepad builder: the live size and position are
			// zeroed, and alpha and visibility are copied from their defaults.
			params.alpha = params.defaultAlpha
			params.height = 0
			params.width = 0
			params.positionX = 0
			params.positionY = 0
			params.visible = params.defaultVisible
			buttonList.add(params)
		}
		list.buttonViewList = buttonList
		return list
	}

	/**
	 * Maps 1 to the gamepad layout and 2 to the keyboard-style layout. Any other value, such as 0,
	 * 3 or a negative number, falls to the gamepad layout, so the result is never null and is
	 * always newly built.
	 */
	fun buttonList(control: Int): HandlerGamePadViewModel {
		val list: HandlerGamePadViewModel
		when (control) {
			1 -> list = buttonGamePadList()
			2 -> list = buttonKeycodeList()
			else -> list = buttonGamePadList()
		}
		return list
	}

	/**
	 * Keyboard row one: Esc and F1-F12.
	 *
	 * @return array list
	 */
	fun keyBoardFList(): List<HandlerButtonDataParams> {
		val mList: MutableList<HandlerButtonDataParams> = ArrayList()
		for (i in 0..12) {
			val params = HandlerButtonDataParams()
			var width = 0
			var height = 24
			when (i) {
				// F2 to F6 share width 35. The thirteen widths add up to 467, the same total as
				// keyBoardL1List.
				0 -> width = 41
				1 -> width = 32
				2, 3, 4, 5, 6 -> width = 35
				7 -> width = 34
				8 -> width = 35
				9 -> width = 35
				10 -> width = 39
				11 -> width = 37
				12 -> width = 39
			}
			// Height is 24 for every key, since nothing changes it after its initial value. Width
			// would stay 0 only for an index the when does not list, which the 0..12 range never
			// produces.
			params.width=width
			params.height=height
			params.isNewButton=0
			params.defaultVisible=1
			params.type=1
			params.visible=1
			// defaultWidth and defaultHeight are 82 for every key, whatever width and height were
			// set just above. Each keyboard entry therefore carries two different size pairs.
			params.defaultHeight=82
			params.defaultWidth=82
			params.actionType=1
			when (i) {
				0 -> {params.name="Esc"
					params.keyCode= intArrayOf(0x1b)}
				1 -> {params.name="F1"
					params.keyCode=intArrayOf(112)}
				2 -> {params.name="F2"
					params.keyCode=intArrayOf(113)}
				3 -> {params.name="F3"
					params.keyCode=intArrayOf(114)}

				4 -> {params.name="F4"
					params.keyCode=intArrayOf(115)}
				5 -> {params.name="F5"
					params.keyCode=intArrayOf(116)}
				6 -> {params.name="F6"
					params.keyCode=intArrayOf(117)}
				7 -> {params.name="F7"
					params.keyCode=intArrayOf(118)}
				8 -> {params.name="F8"
					params.keyCode=intArrayOf(119)}
				9 -> {params.name="F9"
					params.keyCode=intArrayOf(120)}

				10 -> {params.name="F10"
					params.keyCode=intArrayOf(121)}
				11 -> {params.name="F11"
					params.keyCode=intArrayOf(122)}
				12 -> {params.name="F12"
					params.keyCode=intArrayOf(123)}

			}
			// add(i, params) inserts at position i. The list holds exactly i items at that point,
			// so this is an append; an index beyond the current size would throw
			// IndexOutOfBoundsException.
			mList.add(i, params)
		}
		return mList
	}

	fun keyBoardL1List(): List<HandlerButtonDataParams> {

		/**
		 * l1
		 */
		val mList: MutableList<HandlerButtonDataParams> = ArrayList()
		// Fourteen keys: ` at 36, 1 at 29, eleven keys at 32 and Back at 50. That sums to 36 + 29
		// + 352 + 50 = 467, matching the F row.
		for (i in 0..13) {
			val params = HandlerButtonDataParams()
			var width = 0
			var height = 24
			when (i) {
				0 -> width = 36
				1 -> width = 29
				2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 -> width = 32
				13 -> width = 50
			}
			params.width=width
			params.height=height
			params.isNewButton=0
			params.defaultVisible=1
			params.type=1
			params.visible=1
			params.defaultHeight=82
			params.defaultWidth=82
			params.actionType=1
			when (i) {
				0 -> {params.name="`"
					params.keyCode= intArrayOf(0xc0)}
				// The digits 1 to 9 use codes 49 to 57 and 0 uses 48, which are the character
				// codes of their names.
				1 -> {params.name="1"
					params.keyCode=intArrayOf(49)}
				2 -> {params.name="2"
					params.keyCode=intArrayOf(50)}
				3 -> {params.name="3"
					params.keyCode=intArrayOf(51)}

				4 -> {params.name="4"
					params.keyCode=intArrayOf(52)}
				5 -> {params.name="5"
					params.keyCode=intArrayOf(53)}
				6 -> {params.name="6"
					params.keyCode=intArrayOf(54)}
				7 -> {params.name="7"
					params.keyCode=intArrayOf(55)}
				8 -> {params.name="8"
					params.keyCode=intArrayOf(56)}
				9 -> {params.name="9"
					params.keyCode=intArrayOf(57)}

				10 -> {params.name="0"
					params.keyCode=intArrayOf(48)}
				11 -> {params.name="-"
					params.keyCode=intArrayOf(0xbd)}
				12 -> {params.name="="
					params.keyCode=intArrayOf(0xbb)}
				13 -> {params.name="Back"
					params.keyCode=intArrayOf(0x08)}

			}
			mList.add(i, params)
		}
		return mList
	}

	fun keyBoardL2List(): List<HandlerButtonDataParams> {

		/**
		 * l2
		 */
		val mList: MutableList<HandlerButtonDataParams> = ArrayList()
		// Fourteen keys from Tab (46, the widest) to \ (30). The widths sum to 452, narrower than
		// the 467 of the two rows above.
		for (i in 0..13) {
			val params = HandlerButtonDataParams()
			var width = 0
			var height = 24
			when (i) {
				0 -> width = 46
				1 -> width = 34
				2 -> width = 35
				3 -> width = 31
				4 -> width = 33
				5 -> width = 31
				6 -> width = 31
				7 -> width = 33
				8 -> width = 27
				9 -> width = 34
				10 -> width = 31
				11, 12 -> width = 28
				13 -> width = 30
			}
			params.width= width
			params.height=height
			params.isNewButton=0
			params.type=1
			params.visible=1
			params.defaultVisible=  1
			params.defaultHeight=  82
			params.defaultWidth=  82
			params.actionType=  1
			when (i) {
				0 -> {params.name=  "Tab"
					params.keyCode= intArrayOf(9)}
				// Each letter key uses the code of its uppercase name, for example Q with 0x51 and
				// P with 0x50, the same codes that buttonKeycodeList uses for its letters.
				1 -> {params.name=  "Q"
					params.keyCode= intArrayOf(0x51)}
				2 -> {params.name="W"
					params.keyCode= intArrayOf(0x57)}
				3 -> {params.name="E"
					params.keyCode= intArrayOf(0x45)}

				4 -> {params.name="R"
					params.keyCode= intArrayOf(0x52)}
				5 -> {params.name="T"
					params.keyCode= intArrayOf(0x54)}
				6 -> {params.name="Y"
					params.keyCode= intArrayOf(0x59)}
				7 -> {params.name="U"
					params.keyCode= intArrayOf(0x55)}
				8 -> {params.name="I"
					params.keyCode= intArrayOf(0x49)}
				9 -> {params.name="O"
					params.keyCode= intArrayOf(0x4f)}

				10 -> {params.name="P"
					params.keyCode= intArrayOf(0x50)}
				11 -> {params.name="["
					params.keyCode= intArrayOf(0xdb)}
				12 -> {params.name="]"
					params.keyCode= intArrayOf(0xdd)}
				13 -> {params.name="\\"
					params.keyCode= intArrayOf(0xdc)}

			}
			mList.add(i, params)
		}
		return mList
	}

	fun keyBoardL3List(): List<HandlerButtonDataParams> {
		val mList: MutableList<HandlerButtonDataParams> = ArrayList()
		// Thirteen keys from Caps (53) to Enter (50), with ; and ' at 28. The widths sum to 449.
		for (i in 0..12) {
			val params = HandlerButtonDataParams()
			var width = 0
			var height = 24
			when (i) {
				0 -> width = 53
				1 -> width = 32
				2 -> width = 32
				3 -> width = 33
				4 -> width = 31
				5 -> width = 33
				6 -> width = 33
				7 -> width = 31
				8 -> width = 33
				9 -> width = 32
				10, 11 -> width = 28
				12 -> width = 50
			}
			params.width= width
			params.height=height
			params.isNewButton=0
			params.defaultVisible=  1
			params.type=  1
			params.visible=  1
			params.defaultHeight=  82
			params.defaultWidth=  82
			params.actionType=  1
			when (i) {
				0 -> {params.name= "Caps"
					params.keyCode=intArrayOf(0x14)}
				1 -> {params.name= "A"
					params.keyCode= intArrayOf(0x41)}
				2 -> {params.name= "S"
					params.keyCode= intArrayOf(0x53)}
				3 -> {params.name= "D"
					params.keyCode=intArrayOf(0x44)}

				4 -> {params.name= "F"
					params.keyCode= intArrayOf(0x46)}
				5 -> {params.name= "G"
					params.keyCode=intArrayOf(0x47)}
				6 -> {params.name= "H"
					params.keyCode=intArrayOf(0x48)}
				7 -> {params.name= "J"
					params.keyCode=intArrayOf(0x4a)}
				8 -> {params.name= "K"
					params.keyCode=intArrayOf(0x4b)}
				9 -> {params.name= "L"
					params.keyCode=intArrayOf(0x4c)}

				10 -> {params.name= ";"
					params.keyCode=intArrayOf(0xba)}
				11 -> {params.name= "\'"
					params.keyCode=intArrayOf(0xde)}
				// Enter uses 0x0d, the same code as the Enter entry in buttonKeycodeList.
				12 -> {params.name= "Enter"
					params.keyCode=intArrayOf(0x0d)

				}
			}
			mList.add(i, params)
		}
		return mList
	}

	fun keyBoardL4List(): List<HandlerButtonDataParams> {

		/**
		 * l4
		 */
		val mList: MutableList<HandlerButtonDataParams> = ArrayList()
		// Thirteen keys whose widths sum to 448 (51 + 128 + 66 + 35 + 56 + 30 + 32 + 50).
		for (i in 0..12) {
			val params = HandlerButtonDataParams()
			var width = 0
			var height = 24
			when (i) {
				0 -> width = 51
				1, 2, 3, 4 -> width = 32
				5, 6 -> width = 33
				7 -> width = 35
				8, 9 -> width = 28
				10 -> width = 30
				11 -> width = 32
				12 -> width = 50
			}
			params.width= width
			params.height=height
			params.isNewButton=0
			params.defaultVisible=  1
			params.type=  1
			params.visible=  1
			params.defaultHeight=  82
			params.defaultWidth=  82
			params.actionType=  1
			when (i) {
				// Indices 0 and 12 both carry the name Shift and code 0x10. A lookup by name or
				// code alone cannot tell the two entries apart; only their position in the list
				// separates them.
				0 -> {params.name= "Shift"
					params.keyCode= intArrayOf(0x10)}
				1 -> {params.name= "Z"
					params.keyCode= intArrayOf(0x5a)}
				2 -> {params.name= "X"
					params.keyCode=intArrayOf(0x58)}
				3 -> {params.name= "C"
					params.keyCode=intArrayOf(0x43)}

				4 -> {params.name= "V"
					params.keyCode=intArrayOf(0x56)}
				5 -> {params.name= "B"
					params.keyCode= intArrayOf(0x42)}
				6 -> {params.name= "N"
					params.keyCode= intArrayOf(0x4e)}
				7 -> {params.name= "M"
					params.keyCode= intArrayOf(0x4d)}
				8 -> {params.name= ","
					params.keyCode= intArrayOf(0xbc)}
				9 -> {params.name= "."
					params.keyCode= intArrayOf(0xbe)}

				10 -> {params.name= "/"
					params.keyCode=intArrayOf(0x5c)}
				// ⬆ uses 0x26, the code of ↑ in buttonKeycodeList. The ⬅, ⬇ and ➡ entries in
				// keyBoardL5List likewise reuse 0x25, 0x28 and 0x27 from ←, ↓ and →.
				11 -> {params.name= "⬆"
					params.keyCode=intArrayOf(0x26)}
				12 -> {params.name= "Shift"
					params.keyCode=intArrayOf(0x10)}
			}
			mList.add(i, params)
		}

		return mList
	}

	fun keyBoardL5List(): List<HandlerButtonDataParams> {

		/**
		 * l5
		 */
		val mList: MutableList<HandlerButtonDataParams> = ArrayList()
		// Six keys with Space at 264, far wider than the rest. The widths sum to 45 + 39 + 264 +
		// 42 × 3 = 474, the widest row total of the six.
		for (i in 0..5) {
			val params = HandlerButtonDataParams()
			var width = 0
			var height = 24
			when (i) {
				0 -> width = 45
				1 -> width = 39
				2 -> width = 264
				3 -> width = 42
				4 -> width = 42
				5 -> width = 42
			}
			params.width= width
			params.height=height
			params.isNewButton=0
			params.type=  1
			// This is the only keyboard row that sets style. The other five rows leave it at the
			// value HandlerButtonDataParams starts with.
			params.style=  1
			params.visible=  1
			params.defaultVisible=  1
			params.defaultHeight=  82
			params.defaultWidth=  82
			params.actionType=  1
			when (i) {
				0 -> {params.name="Ctrl"
					params.keyCode= intArrayOf(0x11)}
				1 -> {params.name= "Alt"
					params.keyCode= intArrayOf(0x12)}
				2 -> {params.name= "Space"
					params.keyCode= intArrayOf(0x20)}
				3 -> {params.name= "⬅"
					params.keyCode= intArrayOf(0x25)}

				4 -> {params.name= "⬇"
					params.keyCode=intArrayOf(0x28)}
				5 -> {params.name= "➡"
					params.keyCode= intArrayOf(0x27)}
			}
			mList.add(i, params)
		}

		return mList
	}
}
